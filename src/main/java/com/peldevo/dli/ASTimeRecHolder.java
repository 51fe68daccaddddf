package com.peldevo.dli;

/**
 * This helper class wraps the ASTimeRec structure.
 * It follows the same design pattern as the ShortHolder class, etc
 *
 */
public class ASTimeRecHolder {
    
    // Fields (TODO: make them private later)
    public ASTimeRec value;
    
    // Construction
    public ASTimeRecHolder () {
        // The holder starts empty. getValue returns null until a record is assigned.
        value = null;
        }
    public ASTimeRecHolder (ASTimeRec v) {
        value = v;
        }
    
    // Accessors
    public ASTimeRec getValue () {
        return value;
        }
    }
