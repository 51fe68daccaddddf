package com.peldevo.dli;

import com.peldevo.dli.support.ASFixed;

/**
 * This class wraps the ASFixedPoint structure
 *
 */
public class ASFixedPoint {
    
    // Fields (TODO: make them private later)
    public ASFixed h;
    public ASFixed v;
    
    // Methods
    
    public String toString () {
        // Prints intValue of each coordinate as h:v, so any fraction is not shown. Both fields
        // must be non-null.
        return h.intValue()+":"+v.intValue();
        }
    }
