package com.peldevo.dli;

/**
 * This class stores the opaque data for a PDDoc structure.
 * It also acts as a proxy class for the API calls that use that structure.
 * 
 */
public class PDDoc extends OpaquePointer {
    
    
	public PDDoc(byte[] pointer) {
		super(pointer);
	}
	
	/**
	 * The page number goes to PDJNI as given, with no range check on the Java side.
	 */
	public PDPage acquirePage (int page) throws PDFLException {
		return PDJNI.PDDocAcquirePage(this, page);
	}
	
	public String getWordSplitString(String text) throws PDFLException {
		return PDJNI.PDDocWordSplitString(text);
	}
	
	public PDWordFinder getWordFinder (short wordSet) throws PDFLException {
		return PDJNI.PDDocGetWordFinder(this, wordSet);
	}
	
	public PDWordFinder createWordFinderEx () throws PDFLException {
		return PDJNI.PDDocCreateWordFinderEx(this);
	}
	
	public PDWordFinder createWordFinder (ShortHolder fontWidths, 
			StringHolder delimiterArray, StringHolder isHyphen, short languageID,
			short findWordFlags, Object clientData)
			throws PDFLException {
		// The holder arguments are mutable wrappers, so the native call may read or fill them;
		// clientData passes through Java as a plain Object.
		return PDJNI.PDDocCreateWordFinder(this, fontWidths, 
				delimiterArray, isHyphen, languageID, findWordFlags, clientData);
	}
	
	public int getNumPages () throws PDFLException {
		return PDJNI.PDDocGetNumPages (this);
	}
	
	public int authorize (int mask, Object authData) throws PDFLException {
		// mask and authData are forwarded as given, and the int result comes straight from PDJNI.
		return PDJNI.PDDocAuthorize(this, mask, authData);
	}
	
	public int permRequest (int requestType, int authMask, Object authData) throws PDFLException {
		return PDJNI.PDDocPermRequest (this, requestType, authMask, authData);
	}

}
