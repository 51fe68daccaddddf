package com.peldevo.dli;

/**
 * This class wraps the ASRealPoint structure
 *
 */
public class ASRealPoint {
    
    // Fields (TODO: make them private later)
    public float h;
    /**
     * Both coordinates are primitives and default to 0. There is no toString override, unlike
     * ASFixedPoint.
     */
    public float v;
    }
