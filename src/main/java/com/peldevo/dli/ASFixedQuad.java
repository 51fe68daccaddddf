package com.peldevo.dli;

/**
 * This class wraps the ASFixedQuad structure
 *
 */
public class ASFixedQuad {
    
    // Fields (TODO: make them private later)
    public ASFixedPoint tl;
    /**
     * No corner point is created here, so each corner stays null until it is assigned.
     */
    public ASFixedPoint tr;
    public ASFixedPoint bl;
    public ASFixedPoint br;
}
