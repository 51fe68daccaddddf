package com.peldevo.dli;

/**
 * This helper class wraps the ASFixedQuad structure.
 * It follows the same design pattern as the ShortHolder class, etc
 *
 */
public class ASFixedQuadHolder {
    
    // Fields (TODO: make them private later)
    public ASFixedQuad value;
    
    // Construction
    public ASFixedQuadHolder () {
        // The holder starts empty. getValue returns null until a quad is assigned, either directly
        // or through the field.
        value = null;
        }
    public ASFixedQuadHolder (ASFixedQuad v) {
        value = v;
        }
    
    // Accessors
    public ASFixedQuad getValue () {
        return value;
        }
    }
