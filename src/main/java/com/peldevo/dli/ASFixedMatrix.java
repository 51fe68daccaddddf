/*
 * Stores six matrix entries as ASFixed objects, filled through the ASMatrixI setters, which each
 * wrap a double in a new ASFixed, and prints them for inspection. Every field stays null until its
 * setter runs.
 */
package com.peldevo.dli;

import com.peldevo.dli.support.ASFixed;

/**
 * This class wraps the AsFixedMatrix structure
 * @see ASFixedPoint
 * @see ASRealMatrix
 */
public class ASFixedMatrix implements ASMatrixI  {
    
    // Fields (TODO: make them private later)
    public ASFixed a;
    public ASFixed b;
    public ASFixed c;
    public ASFixed d;
    public ASFixed h;
    public ASFixed v;
    
    /**
     * Prints two rows, first each entry's intValue and then its floatValue; an entry that is still
     * null makes it throw NullPointerException, so all six setters must run first.
     */
    public String toString () {
        StringBuffer sb = new StringBuffer (100);
        sb.append ("a="+a.intValue());
        sb.append (",b="+b.intValue());
        sb.append (",c="+c.intValue());
        sb.append (",d="+d.intValue());
        sb.append (",h="+h.intValue());
        sb.append (",v="+v.intValue());
        
        sb.append ("\na="+a.floatValue());
        sb.append (",b="+b.floatValue());
        sb.append (",c="+c.floatValue());
        sb.append (",d="+d.floatValue());
        sb.append (",h="+h.floatValue());
        sb.append (",v="+v.floatValue());
        
        return sb.toString();
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setA(double)
     */
    public void setA(double a) {
        // Each call puts a new ASFixed in the field instead of changing the old object.
        this.a = new ASFixed(a);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setB(double)
     */
    public void setB(double b) {
        this.b = new ASFixed(b);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setC(double)
     */
    public void setC(double c) {
        this.c = new ASFixed(c);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setD(double)
     */
    public void setD(double d) {
        this.d = new ASFixed(d);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setTX(double)
     */
    public void setTX(double h) {
        // The translation setters store into h and v, the names that toString prints.
        this.h = new ASFixed(h);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setTY(double)
     */
    public void setTY(double v) {
        this.v = new ASFixed(v);
        
        }
    }
