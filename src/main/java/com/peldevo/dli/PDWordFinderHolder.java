/*
 * Mutable box for a PDWordFinder, usable as an out parameter; value stays null after the
 * no-argument constructor.
 */
package com.peldevo.dli;

public class PDWordFinderHolder 
{
	public PDWordFinder value;
	public PDWordFinderHolder()
	{
		
	}
	public PDWordFinderHolder(PDWordFinder value)
	{
		this.value = value;
	}
	
	public PDWordFinder getValue()
	{
		return this.value;
	}

}
