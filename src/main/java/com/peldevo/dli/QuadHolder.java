/*
 * Mutable box for a Quad, usable as an out parameter; value is null until assigned.
 */
package com.peldevo.dli;

public class QuadHolder 
{

	public Quad value;
	public QuadHolder()
	{
		
	}
	public QuadHolder(Quad value)
	{
		this.value = value;
	}
	
	public Quad getValue()
	{
		return this.value;
	}

}
