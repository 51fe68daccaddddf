/*
 * Mutable box for one short, starting at 0, passed for algorithm versions and Unicode text
 * arguments.
 */
package com.peldevo.dli;

public class ShortHolder 
{	
	public short value;
}
