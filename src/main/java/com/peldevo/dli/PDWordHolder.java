/*
 * Mutable box for a PDWord, used as an out parameter when a word list is acquired; value is null
 * until assigned.
 */
package com.peldevo.dli;

public class PDWordHolder 
{
    public PDWord value;
    public PDWordHolder()
    {
        
    }
    public PDWordHolder(PDWord value)
    {
        this.value = value;
    }
    
    public PDWord getValue()
    {
        return this.value;
    }
    
}
