package com.peldevo.dli;

/**
 * This helper class wraps the PDColorValueRec structure.
 * It follows the same design pattern as the ShortHolder class, etc
 *
 */
public class PDColorValueRecHolder {
    
    // Fields (TODO: make them private later)
    public PDColorValueRec value;
    
    // Construction
    public PDColorValueRecHolder () {
        // The holder starts empty. getValue returns null until a record is assigned.
        value = null;
        }
    public PDColorValueRecHolder (PDColorValueRec v) {
        value = v;
        }
    
    // Accessors
    public PDColorValueRec getValue () {
        return value;
        }
    }
