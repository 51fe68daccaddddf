/*
 * Keeps a rectangle's four edges as ASFixed objects. They are set from int or float through
 * overloaded setters and read back as int or float by getters that call intValue or floatValue.
 * releaseResources nulls every edge; after that, any getter or toString throws
 * NullPointerException until the matching setter runs again.
 */
package com.peldevo.dli;

import com.peldevo.dli.support.ASFixed;

/**
 * This class wraps the ASFixedRect structure
 *
 */
public class ASFixedRect implements ASRectI {
    
    // Fields (TODO: make them private later)
    public ASFixed left;
    public ASFixed top;
    public ASFixed right;
    public ASFixed bottom;
    
    // Methods
    
    public String toString () {
        // Edges print in left, right, top, bottom order, not field order; 20 is only the starting
        // capacity, and the buffer grows as needed.
        StringBuffer sb = new StringBuffer(20);
        sb.append("left="+left.intValue());
        sb.append(",right="+right.intValue());
        sb.append(",top="+top.intValue());
        sb.append(",bottom="+bottom.intValue());
        return sb.toString();
        }
    /* (non-Javadoc)
     * @see com.peldevo.dli.ASRectI#setBottom(int)
     */
    public void setBottom(int bottom) {
        // Overload resolution picks this int form for int arguments and the float form below for
        // floats; a double argument matches neither and does not compile.
        this.bottom = new ASFixed(bottom);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASRectI#setLeft(int)
     */
    public void setLeft(int left) {
        this.left = new ASFixed(left);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASRectI#setRight(int)
     */
    public void setRight(int right) {
        this.right = new ASFixed(right);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASRectI#setTop(int)
     */
    public void setTop(int top) {
        this.top = new ASFixed(top);
        
        }

    /**
     * Drops the references to all four edges; the object can be used again once new edges are set.
     */
    public void releaseResources () {
        left = null;
        right = null;
        top = null;
        bottom = null;
        }

    /**
     * Each getter reads its edge directly, with no check for an edge that was released or never
     * set.
     */
    public int getBottomInt () {
        return bottom.intValue();
        }
    public int getLeftInt () {
        return left.intValue();
        }
    public int getRightInt () {
        return right.intValue();
        }
    public int getTopInt () {
        return top.intValue();
        }

    public float getBottomIntFloat () {
        return bottom.floatValue();
        }
    public float getLeftIntFloat () {
        return left.floatValue();
        }
    public float getRightIntFloat () {
        return right.floatValue();
        }
    public float getTopIntFloat () {
        return top.floatValue();
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASRectI#setBottom(float)
     */
    public void setBottom(float bottom) {
        this.bottom = new ASFixed (bottom);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASRectI#setLeft(float)
     */
    public void setLeft(float left) {
        this.left = new ASFixed (left);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASRectI#setRight(float)
     */
    public void setRight(float right) {
        this.right = new ASFixed (right);
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASRectI#setTop(float)
     */
    public void setTop(float top) {
        this.top = new ASFixed (top);
        
        }
    }
