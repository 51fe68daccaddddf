package com.peldevo.dli;

import com.peldevo.dli.support.ASFixed;

/**
 * This class wraps the PDColorValueRec structure
 *
 */
public class PDColorValueRec {
    
    // Fields (TODO: protect fields)
    public int space;
    public ASFixed value [];
    
    public PDColorValueRec () {
        // Four slots are allocated, but each entry stays null until it is assigned.
        value = new ASFixed[4];
        }
    
    }
