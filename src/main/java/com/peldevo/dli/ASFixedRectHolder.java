package com.peldevo.dli;

/**
 * This helper class wraps the ASFixedRect structure.
 * It follows the same design pattern as the ShortHolder class, etc
 *
 */
public class ASFixedRectHolder {
    
    // Fields (TODO: make them private later)
    public ASFixedRect value;
    
    // Construction
    public ASFixedRectHolder () {
        // The holder starts empty. getValue returns null until a rectangle is assigned, either
        // directly or through the field.
        value = null;
        }
    public ASFixedRectHolder (ASFixedRect v) {
        value = v;
        }
    
    // Accessors
    public ASFixedRect getValue () {
        return value;
        }
    }
