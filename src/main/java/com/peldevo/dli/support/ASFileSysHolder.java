/*
 * Mutable container whose public value field holds one ASFileSys; it is null until set.
 */
package com.peldevo.dli.support;

public class ASFileSysHolder
{
    public ASFileSys value;

    public ASFileSysHolder()
    {
    }

    public ASFileSysHolder( ASFileSys val )
    {
        value = val;
    }

    public ASFileSys getValue()
    {
        return value;
    }
}
