package com.peldevo.dli;

/**
 * This helper class wraps the ASRealMatrix structure.
 * It follows the same design pattern as the ShortHolder class, etc
 *
 */
public class ASRealMatrixHolder {
    
    // Fields (TODO: make them private later)
    public ASRealMatrix value;
    
    // Construction
    public ASRealMatrixHolder () {
        // The holder starts empty. getValue returns null until a matrix is assigned, either
        // directly or through the field.
        value = null;
        }
    public ASRealMatrixHolder (ASRealMatrix v) {
        value = v;
        }
    
    // Accessors
    public ASRealMatrix getValue () {
        return value;
        }
    }
