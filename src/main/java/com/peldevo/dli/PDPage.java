/*
 * Wraps a page handle kept as bytes by OpaquePointer and forwards each call to the matching PDJNI
 * native, passing itself as the page argument. The two draw methods choose a native by the runtime
 * types of the matrix and hints arguments. beginDrawPage and endDrawPage go through the static
 * PDJNI wrappers, which print failures rather than throw them.
 */
package com.peldevo.dli;

import com.peldevo.dli.support.ASAtom;

public class PDPage extends OpaquePointer 
{
  
	public PDPage (byte[] p)
	{
		super(p);
	}
	
	public void release()throws PDFLException {
		PDJNI.PDPageRelease(this);
	}
	public int  getRotate()throws PDFLException {
		return PDJNI.PDPageGetRotate(this);
	}
	
	public void getCropBox(ASFixedRectHolder outCropRect)throws PDFLException {
		PDJNI.PDPageGetCropBox(this, outCropRect);
	}
	public void getBBox(ASFixedRectHolder outBoxRect)throws PDFLException {
		PDJNI.PDPageGetBBox(this, outBoxRect);
	}
	
	public void setCropBox(ASFixedRectHolder crop_rect)throws PDFLException {
		PDJNI.PDPageSetCropBox(this, crop_rect);
	}
	
	public void getMediaBox(ASFixedRectHolder outMediaRect) throws PDFLException {
		PDJNI.PDPageGetMediaBox(this, outMediaRect);
	}
	
	public void setMediaBox(ASFixedRectHolder media_rect)throws PDFLException {
		PDJNI.PDPageSetMediaBox(this, media_rect);
	}
	
	public void getFlippedMatrix(ASFixedMatrixHolder outMatrix)throws PDFLException {
		PDJNI.PDPageGetFlippedMatrix(this, outMatrix);
	}
	
	public PDAnnot getAnnot(int nthAnnot)throws PDFLException {
		return PDJNI.PDPageGetAnnot(this, nthAnnot);
	}
	
	public int getNumAnnots()throws PDFLException {
		return PDJNI.PDPageGetNumAnnots(this);
	}


	/**
	 * Dispatches on both matP and hints: a fixed matrix with fixed hints goes to the fixed-point
	 * native, and a real matrix with real hints goes to the real native. rectHint is cast to the
	 * same family without a check, so a mismatched rectHint throws ClassCastException. Any other
	 * mix reaches neither native and returns -1, for example an ASFixedMatrix with an ASRealRect
	 * hint, or a null matP or hints.
	 */
	public int drawContentsToMemory(final int renderingIntent, final ASMatrixI matP, ASFixedRect invalidAreaP, 
			final int dontDraw, final ASAtom eColorSpace, final int bitsPerComponent, final int destRowBytes, 
			ASRectI hints, ASRectI rectHint,final byte[] dataP, final int dataSize, 
			final CancelProc hitTestProc, final Object clientData ) throws PDFLException
	{
		if( (matP instanceof ASFixedMatrix) && (hints instanceof ASFixedRect) )
			return (PDJNI.PDPageDrawContentsToMemory(this, renderingIntent,(ASFixedMatrix)matP, invalidAreaP, 
				dontDraw, eColorSpace, bitsPerComponent, destRowBytes, (ASFixedRect)hints, (ASFixedRect)rectHint,
				 dataP, dataSize, hitTestProc, clientData)) ;
		
		else if( (matP instanceof ASRealMatrix)&& ( hints instanceof ASRealRect ) )
			return (PDJNI.PDPageDrawContentsToMemoryReal(this, renderingIntent,(ASRealMatrix)matP, invalidAreaP, 
				dontDraw, eColorSpace, bitsPerComponent, destRowBytes, (ASRealRect)hints, (ASRealRect)rectHint,
				 dataP, dataSize, hitTestProc, clientData)) ;
		
		return -1;
	}	
	
	/**
	 * Accepts only the fixed-point pair. Any other matrix or hints type, including null, throws
	 * PDFLException before native code runs.
	 */
	public void drawContentsToFile(final Object clientData, final int renderingIntent, final ASMatrixI matP, 
			double resolution, final int dontDraw, final ASAtom eColorSpace, final int bitsPerComponent,
		final int destRowBytes,final ASRectI hints,final Object fileP, final String filePath,
			final CancelProc hitTestProc,final Object clientData2 )throws PDFLException
	{
		if( (matP instanceof ASFixedMatrix) && (hints instanceof ASFixedRect))
		PDJNI.PDPageDrawContentsToFile(clientData, this, renderingIntent,(ASFixedMatrix)matP, resolution, dontDraw, 
				eColorSpace, bitsPerComponent, destRowBytes, (ASFixedRect)hints, fileP, filePath,
			hitTestProc, clientData2 ); 
		else
			throw new PDFLException("drawContentsToFile takes a fixed matrix and a fixed hints rect");
	}


	/**
	 * Not tied to this page: it calls the static bracket, and failures are printed, not thrown.
	 */
	public void beginDrawPage( int numberOfAnnotationsToShow ) 
	{
	    PDJNI.beginDrawPage(  numberOfAnnotationsToShow );
	} 
	public void endDrawPage() 
	{
	    PDJNI.endDrawPage();
	} 
	
	
}
