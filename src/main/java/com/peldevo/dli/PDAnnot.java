package com.peldevo.dli;

import com.peldevo.dli.support.ASAtom;

/**
 * Handle for a native annotation whose getters each forward this handle to PDJNI; getRect returns
 * nothing and fills the caller's ASFixedRectHolder instead.
 */
public class PDAnnot extends OpaquePointer {

	public PDAnnot(byte[] pointer) {
		super(pointer);
	}

	public ASAtom getSubtype () throws PDFLException {
		return PDJNI.PDAnnotGetSubtype (this);
	}
	
	public void getRect (ASFixedRectHolder rect) throws PDFLException {
		PDJNI.PDAnnotGetRect(this, rect);
	}
	
	public CosObj getCosObj () throws PDFLException {
		return PDJNI.PDAnnotGetCosObj(this);
	}
	
	public int getFlags () throws PDFLException {
		return PDJNI.PDAnnotGetFlags(this);
	}
	
}
