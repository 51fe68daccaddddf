package com.peldevo.dli;

/**
 * This class wraps the ASRealMatrix structure
 *
 */
public class ASRealMatrix implements ASMatrixI {
    
    // Fields (TODO: make them private later)
    public float a;
    public float b;
    public float c;
    public float d;
    public float tx;
    public float ty;
    
    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setA(double)
     */
    public void setA(double a) {
        // Each setter narrows the double to float. Digits beyond float precision are lost, and
        // values beyond float range become infinity.
        this.a = (float)a;
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setB(double)
     */
    public void setB(double b) {
        this.b = (float)b;
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setC(double)
     */
    public void setC(double c) {
        this.c = (float)c;
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setD(double)
     */
    public void setD(double d) {
        this.d = (float)d;
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setTX(double)
     */
    public void setTX(double tx) {
        // setTX and setTY write tx and ty, where ASFixedMatrix writes h and v.
        this.tx = (float)tx;
        
        }

    /* (non-Javadoc)
     * @see com.peldevo.dli.ASMatrixI#setTY(double)
     */
    public void setTY(double ty) {
        this.ty = (float)ty;
        
        }
    }
