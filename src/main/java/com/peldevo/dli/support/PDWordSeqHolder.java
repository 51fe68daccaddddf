/*
 * Mutable container whose public value field holds a PDWord array, stored without copying; it is
 * null until set.
 */
package com.peldevo.dli.support;

import com.peldevo.dli.PDWord;

public class PDWordSeqHolder
{
    public PDWord[] value;

    public PDWordSeqHolder()
    {
    }

    public PDWordSeqHolder( PDWord[] val )
    {
        value = val;
    }

    public PDWord[] getValue()
    {
        return value;
    }
}
