/*
 * Mutable box for a short array, used for word character types; value is null until assigned.
 */
package com.peldevo.dli;

public class ShortSeqHolder 
{	
	public short[] value;
}
