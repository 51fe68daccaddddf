package com.peldevo.dli;

/**
 * This helper class wraps the ASFixedMatrix structure.
 * It follows the same design pattern as the ShortHolder class, etc
 *
 */
public class ASFixedMatrixHolder {
    
    // Fields (TODO: make them private later)
    public ASFixedMatrix value = null;
    
    // Construction
    public ASFixedMatrixHolder () {}
    public ASFixedMatrixHolder (ASFixedMatrix v) {
        value = v;
    }
    
    // Accessors
    public ASFixedMatrix getValue () {
        // Returns null if the holder was built with no argument and nothing has been assigned
        // since.
        return value;
        }
    
    }
