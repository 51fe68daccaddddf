/*
 * Wraps a word-finder handle and forwards each call to PDJNI with itself as the finder. The calls
 * cover lookup of one word, per-page word lists, and enumeration through a PDWordProc callback.
 */
package com.peldevo.dli;

import com.peldevo.dli.support.PDWordSeqHolder;

public class PDWordFinder extends OpaquePointer 
{
	public PDWordFinder(byte[] p)
	{
		super(p);
	}
	
	// our routines
	public PDWord getNthWord(int n)throws PDFLException 
	{
		return PDJNI.PDWordFinderGetNthWord(this, n);
	}

	/**
	 * Results arrive only through the four holders. releaseWordList takes the same page index.
	 */
	public void acquireWordList(int nthPage,
		    PDWordHolder  result_word_array,
			PDWordSeqHolder bluebox_array,
			PDWordSeqHolder quad_array,
			IntHolder count )throws PDFLException
	{
		PDJNI.PDWordFinderAcquireWordList( this, nthPage,
		    result_word_array,
			bluebox_array,
			quad_array,
			count ); 
	}

	public short getLatestAlgVersion()throws PDFLException 
	{
		return PDJNI.PDWordFinderGetLatestAlgVersion(this);
	}

	public void releaseWordList(int nthPage)throws PDFLException 
	{
		PDJNI.PDWordFinderReleaseWordList(this, nthPage);
	}

	public void destroy()throws PDFLException 
	{
		PDJNI.PDWordFinderDestroy(this);
	}
	
	public boolean enumWords( int nthPage, final PDWordProc proc, Object clientData )throws PDFLException
	{
		return PDJNI.PDWordFinderEnumWords(this, nthPage, proc, clientData);
	}
	
}
