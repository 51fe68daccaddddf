package com.peldevo.dli;

/**
 * This helper class wraps the native int when it is passed back and forth between 
 * Java and C. Note that while a Short is an immutable object, the IntHolder is a 
 * mutable wrapper.
 *
 */

public class IntHolder {

    /**
     * The int is either incoming from C or
     * outgoing to C. In the outgoing case an application can read its value
     * and write to it.
     */
    public int value;
    
    /**
     * Starts at 0, and a native call may overwrite it as an output value.
     */
    public IntHolder () {
    	value = 0;
    }
    }
