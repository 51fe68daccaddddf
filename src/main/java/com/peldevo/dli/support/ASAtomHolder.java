/*
 * Mutable container whose public value field holds one ASAtom; it is null until set.
 */
package com.peldevo.dli.support;

public class ASAtomHolder
{
    public ASAtom value;

    public ASAtomHolder()
    {
    }

    public ASAtomHolder( ASAtom val )
    {
        value = val;
    }

    public ASAtom getValue()
    {
        return value;
    }
}
