package com.peldevo.dli;

/**
 * Edge setters and getters for a rectangle in both int and float forms, plus releaseResources to
 * drop the stored edges; ASFixedRect implements every method by storing each edge as an ASFixed.
 */
public interface ASRectI {
    
    public void setLeft (int left);
    public void setRight (int right);
    public void setTop (int top);
    public void setBottom (int bottom);
    
    public void releaseResources ();

    public int getTopInt ();
    public int getBottomInt ();
    public int getLeftInt ();
    public int getRightInt ();
    
    public void setLeft (float left);
    public void setRight (float right);
    public void setTop (float top);
    public void setBottom (float bottom);
    
    public float getTopIntFloat ();
    public float getBottomIntFloat ();
    public float getLeftIntFloat ();
    public float getRightIntFloat ();
    
    }
