package com.peldevo.dli;

/**
 * This class wraps the ASTimeRec structure
 *
 */
public class ASTimeRec {
    
    // Fields (TODO: make them private later)
    public short year;
    public short month;
    public short date;
    public short hour;
    public short minute;
    public short second;
    public short millisecond;
    public short day;
    /**
     * All fields are shorts defaulting to 0. No range is checked here, so the caller must set each
     * one.
     */
    public short gmtOffset;
    }
