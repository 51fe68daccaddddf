/*
 * Thin handle for one word, as returned by PDWordFinder.getNthWord. Each instance method passes
 * the word itself to the corresponding PDJNI native. The two static methods need no word handle
 * and work on plain strings, with the algorithm version carried in a ShortHolder.
 */
package com.peldevo.dli;

public class PDWord extends OpaquePointer 
{

	public PDWord(byte[] p)
	{
		super(p);
	}

	/**
	 * alg_version is a holder, so the version can travel in either direction through it.
	 */
	public static short splitString(
				ShortHolder alg_version,
			    String pszStr, String pszWordBreaks, short reqAlgFlags)throws PDFLException 
	{
		return PDJNI.PDWordSplitString(alg_version, pszStr, pszWordBreaks, reqAlgFlags);
	}



	// our routines
	public char getLength()throws PDFLException
	{
		return PDJNI.PDWordGetLength(this);
	}

	public void getString(StringHolder pszText)throws PDFLException 
	{
		PDJNI.PDWordGetString(this, pszText);
	}

	public short getAttr()throws PDFLException
	{
		return PDJNI.PDWordGetAttr(this);
	}

	public void getCharacterTypes( ShortSeqHolder charTypes, short nchars)throws PDFLException 
	{
		PDJNI.PDWordGetCharacterTypes(this, charTypes, nchars);
	}

	public short getCharOffset ()throws PDFLException 
	{
		return PDJNI.PDWordGetCharOffset(this);
	}
	public char getCharDelta()throws PDFLException
	{
		return PDJNI.PDWordGetCharDelta(this);
	}
	public short getNumQuads()throws PDFLException 
	{
		return PDJNI.PDWordGetNumQuads(this);
	}
	public boolean getNthQuad( short n, ASFixedQuadHolder ret)throws PDFLException 
	{
		//ret is a reference for callback to fill
		return PDJNI.PDWordGetNthQuad(this, n, ret);
	}

	public boolean isRotated()throws PDFLException 
	{
		return PDJNI.PDWordIsRotated(this);
	}

	public static boolean filterString(
			ShortHolder alg_version,
        String pszText,
        String pszWordBreaks)throws PDFLException
	{
		return PDJNI.PDWordFilterString(alg_version, pszText, pszWordBreaks);
	}

	public boolean filterWord( StringHolder temp_word, ShortHolder alg_version )throws PDFLException 
	{
		return PDJNI.PDWordFilterWord(this, temp_word, alg_version);
	}

	/**
	 * Fills result for the character at charIdx instead of returning a new ASText.
	 */
	public void getASText( int charIdx, ASTextHolder result)throws PDFLException 
	{
		PDJNI.PDWordGetASText(this, charIdx, result);
	}
		
	
	
}
