/*
 * Mutable container whose public value field holds one ASFile; it is null until set.
 */
package com.peldevo.dli.support;

public class ASFileHolder
{
    public ASFile value;

    public ASFileHolder()
    {
    }

    public ASFileHolder( ASFile val )
    {
        value = val;
    }

    public ASFile getValue()
    {
        return value;
    }
}
