package com.peldevo.dli;

/**
 * This helper class wraps the ASRealPoint structure.
 * It follows the same design pattern as the ShortHolder class, etc
 *
 */
public class ASRealPointHolder {
    
    // Fields (TODO: make them private later)
    public ASRealPoint value;
    
    // Construction
    public ASRealPointHolder () {
        // The holder starts empty. getValue returns null until a point is assigned, either
        // directly or through the field.
        value = null;
        }
    public ASRealPointHolder (ASRealPoint v) {
        value = v;
        }
    
    // Accessors
    public ASRealPoint getValue () {
        return value;
        }
    }
