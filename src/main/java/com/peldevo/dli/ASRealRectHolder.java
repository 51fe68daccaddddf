package com.peldevo.dli;

/**
 * This helper class wraps the ASRealRect structure.
 * It follows the same design pattern as the ShortHolder class, etc
 *
 */
public class ASRealRectHolder {
    
    // Fields (TODO: make them private later)
    public ASRealRect value;
    
    // Construction
    public ASRealRectHolder () {
        // The holder starts empty. getValue returns null until a rectangle is assigned, either
        // directly or through the field.
        value = null;
        }
    public ASRealRectHolder (ASRealRect v) {
        value = v;
        }
    
    // Accessors
    public ASRealRect getValue () {
        return value;
        }
    }
