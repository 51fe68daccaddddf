/*
 * Plain mutable record of eight public short fields, with no methods or validation.
 */
package com.peldevo.dli;

public class Quad 
{
    public short tlh;
    public short tlv;
    public short trh;
    public short trv;
    public short blh;
    public short blv;
    public short brh;
    public short brv;
}
