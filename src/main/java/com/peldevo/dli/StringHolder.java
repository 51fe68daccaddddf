/*
 * Mutable box for a String, explicitly starting null, used as an out parameter by word calls.
 */
package com.peldevo.dli;

public class StringHolder 
{
	public String value = null;
}
