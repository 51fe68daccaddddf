package com.peldevo.dli;

/**
 * Six double-valued setters, implemented by both the ASFixed and float matrix classes.
 */
public interface ASMatrixI {
    
    public void setA (double a);
    public void setB (double b);
    public void setC (double c);
    public void setD (double d);
    public void setTX (double tx);
    public void setTY (double ty);
    
    }
