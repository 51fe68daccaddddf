/*
 * Holds a mutable rectangle whose four public float edges are read either raw through the float
 * getters or truncated through the int getters, while the int setters widen into the same float
 * fields.
 */
package com.peldevo.dli;

//Rectangle in floating point numbers
public class ASRealRect implements ASRectI {
	public float left, top, right, bottom;

	/**
	 * Owns nothing to free, so this is a no-op.
	 */
	@Override
	public void releaseResources() {
	}


	@Override
	public int getBottomInt() {
		// A cast truncates toward zero, so 3.9f gives 3 and -2.7f gives -2 rather than -3.
		return (int) bottom;
	}

	@Override
	public int getLeftInt() {
		return (int) left;
	}

	@Override
	public int getRightInt() {
		return (int) right;
	}

	@Override
	public int getTopInt() {
		return (int) top;
	}

	@Override
	public float getBottomIntFloat() {
		return bottom;
	}

	@Override
	public float getLeftIntFloat() {
		return left;
	}

	@Override
	public float getRightIntFloat() {
		return right;
	}

	@Override
	public float getTopIntFloat() {
		return top;
	}


	@Override
	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	@Override
	public void setLeft(float left) {
		this.left = left;
	}

	@Override
	public void setRight(float right) {
		this.right = right;
	}

	@Override
	public void setTop(float top) {
		this.top = top;
	}

	@Override
	public void setBottom(int bottom) {
		// The int widens to float, so values above 2^24 in magnitude may round.
		this.bottom = bottom;
	}

	@Override
	public void setLeft(int left) {
		this.left = left;
	}

	@Override
	public void setRight(int right) {
		this.right = right;
	}

	@Override
	public void setTop(int top) {
		this.top = top;
	}

}
