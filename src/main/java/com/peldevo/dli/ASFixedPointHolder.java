package com.peldevo.dli;

/**
 * This helper class wraps the ASFixedPoint structure.
 * It follows the same design pattern as the ShortHolder class, etc
 *
 */
public class ASFixedPointHolder {
    
    // Fields (TODO: make them private later)
    public ASFixedPoint value;
    
    // Construction
    public ASFixedPointHolder () {
        // The holder starts empty. getValue returns null until a point is assigned, either
        // directly or through the field.
        value = null;
        }
    public ASFixedPointHolder (ASFixedPoint v) {
        value = v;
        }
    
    // Accessors
    public ASFixedPoint getValue () {
        return value;
        }
    }
