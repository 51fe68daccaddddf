/*
 * Gathers the static native entry points into the PDF library, along with a few Java wrappers
 * around them. Most methods are public natives that thin handle classes such as PDPage, PDWord and
 * PDWordFinder call directly, passing themselves as the handle argument. Library init and term,
 * document open and close, and file-system object set and release go through synchronized
 * wrappers. Each wrapper adjusts a static counter before calling a private native, so the counters
 * track calls made rather than calls that succeeded. The draw-page begin and end pair is wrapped
 * to print any Throwable instead of propagating it.
 */
package com.peldevo.dli;

import com.peldevo.dli.support.ASAtom;
import com.peldevo.dli.support.ASFile;
import com.peldevo.dli.support.ASFileSys;
import com.peldevo.dli.support.PDWordSeqHolder;

import java.io.File;

public class PDJNI 
{		
	/**
	 * Private natives for the draw-page bracket, reached only through the public wrappers below.
	 */
	private static native void _beginDrawPage( int numberOfAnnotationsToShow ) ; 
	private static native void _endDrawPage() ; 
	
	/**
	 * Any Throwable from the native call is printed and swallowed, including an
	 * UnsatisfiedLinkError when the native method is not linked. Callers therefore get no signal
	 * that the bracket failed to begin.
	 */
	public static void beginDrawPage( int numberOfAnnotationsToShow ) 
	{
		try 
		{
			_beginDrawPage( numberOfAnnotationsToShow ) ;
		}
		catch(Throwable s) 
		{
			s.printStackTrace() ;
		}
	} 
	/**
	 * Uses the same print-and-swallow handling as beginDrawPage, so a failed end leaves nothing
	 * but a stack trace on standard error.
	 */
	public static void endDrawPage() 
	{
		try 
		{
			_endDrawPage() ;
		}
		catch(Throwable s) 
		{
			s.printStackTrace() ;
		}
	} 


    /**
     * Net count of PDFLInitI calls minus PDFLTermI calls. It changes only inside those
     * synchronized wrappers, and it goes negative if term is called more often than init.
     */
    private static int clientCount = 0;
    /**
     * Net count of PDDocOpenExI calls minus PDDocCloseI calls, not of documents actually open. The
     * increment happens before the native open, so a failed open is still counted.
     */
    private static int docCount    = 0;
    /**
     * Despite the name, this is a counter, not a handle: the net number of
     * PDFLJNIASFileSysSetFSObjectI calls minus PDFLJNIASFileSysReleaseFSObjectI calls.
     */
    private static int fileSys = 0;

    public static native void       deinitLibs() ;
    /**
     * Resolves dir against the JVM working directory before calling native code, so the native
     * side always receives an absolute path. For example, "lib" run from /opt/app becomes
     * /opt/app/lib.
     */
    public static void initLibs(String dir, boolean independent) {
        _initLibs(new File(dir).getAbsolutePath(), independent);
    }
    /**
     * Also public, so a caller can bypass initLibs and pass a relative path through unchanged.
     */
    public static native void       _initLibs(String dir, boolean independent) ;
    public static native boolean    isLibraryOK();
    public static native  int       ViewerVersion(boolean get_short, int alloc_fudge);
    public static native  int       ViewerVersionEx(boolean get_short, boolean get_viewer, int alloc_fudge);


	/**
	 * Reachable only through PDFLInitI, which keeps clientCount in step with each call.
	 */
	private static native void PDFLInit( String[] ignored, String dir, String rsrc, JNIUtil jUtil)throws PDFLException ; 
	private static native void PDFLTerm() throws PDFLException ; 

	/**
	 * Synchronized PDFLTerm Java interface. This will deal with
	 * counting the number of clients that use PDFL.
	 */
	public synchronized static void PDFLTermI()throws PDFLException
	{
		// Decremented before the native call, so the count drops even when PDFLTerm throws.
		clientCount--;

		PDFLTerm();
	}
	
	/**
	 * Synchronized PDFInit Java interface. This will deal with 
	 * counting the number of clients that use PDFL. When a client 
	 * initializes the library, it should use this call.
	 */
	public synchronized static void PDFLInitI(String[] av, String dir, String rsrc, JNIUtil jUtil)
			throws PDFLException
	{
		// Incremented before the native call, so a PDFLInit that throws still leaves the client
		// counted.
		clientCount++;
		PDFLInit( av, dir, rsrc, jUtil);
	}

	/**
	 * Get the client counter for PDFL.
	 */
	public synchronized static int getClientCount()
	{
		// Synchronized like the wrappers that change the counters, so a read sees every completed
		// wrapper call made by other threads.
		return clientCount;
	}

	/**
	 * Returns the set-minus-release counter, not a file system reference.
	 */
	public synchronized static int getFileSysCount()
	{
		return fileSys;
	}	
	public synchronized static int getDocCount()
	{
		return docCount;
	}


	/**
	 * No counter tracks pages. PDPage.release calls PDPageRelease for the handle.
	 */
	public static native PDPage PDDocAcquirePage(PDDoc doc, int page_number)throws PDFLException;

	/**
	 * Private, so document opens go through PDDocOpenExI and its counter.
	 */
	private static native PDDoc PDDocOpenEx( ASPathName docSpec, ASFileSys sysData,
	  			PDAuthProcEx authProc, Object clientData, boolean repair) throws PDFLException;
  	/**
  	 * Makes a synchronized counter for PDDoc
  	 */
  	public synchronized static PDDoc PDDocOpenExI( ASPathName docSpec, ASFileSys sysData,
	  			PDAuthProcEx authProc, Object clientData, boolean repair) throws PDFLException
  	{
  		// The native open runs while holding the class lock. Opens, closes, inits, terms and
  		// file-system set or release calls made through these wrappers are therefore serialized,
  		// while unwrapped natives such as PDDocAcquirePage are not.
  		docCount++;
  		return (PDDocOpenEx( docSpec, sysData, authProc, clientData, repair) ); 
  	}


	/**
	 * File rendering takes only fixed-point matrix and rect types, and PDPage.drawContentsToFile
	 * checks this before calling.
	 */
	public static native void  PDPageDrawContentsToFile(Object clientData, PDPage page, int renderingIntent, ASFixedMatrix matrix, double resolution, int flags, ASAtom colorSpace, int bitsPerComponent, int destRowBytes, ASFixedRect invalidRinASRect, Object fileSpec, String hintString, CancelProc cancelProc, Object clientData2 )throws PDFLException;
	/**
	 * The two fixed-point overloads differ only by the outUpdateRectRinASRect argument.
	 * PDPage.drawContentsToMemory always calls this longer form.
	 */
	public static native int  PDPageDrawContentsToMemory(PDPage page, int renderingIntent, ASFixedMatrix matrix, ASFixedRect ignoredHints, int flags, ASAtom colorSpace, int bitsPerComponent, int destRowBytes, ASFixedRect invalidRinASRect, ASFixedRect outUpdateRectRinASRect, byte[] data,  int backdropCytId, CancelProc cancelProc, Object clientData )throws PDFLException;
	public static native int  PDPageDrawContentsToMemory(PDPage page, int renderingIntent, ASFixedMatrix matrix, ASFixedRect ignoredHints, int flags, ASAtom colorSpace, int bitsPerComponent, int destRowBytes, ASFixedRect invalidRinASRect, byte[] data,  int backdropCytId, CancelProc cancelProc, Object clientData )throws PDFLException;
	/**
	 * Real-number counterparts of the two overloads above, split the same way into a longer and a
	 * shorter form.
	 */
	public static native int  PDPageDrawContentsToMemoryReal(PDPage page, int renderingIntent, ASRealMatrix matrix, ASFixedRect ignoredHints, int flags, ASAtom colorSpace, int bitsPerComponent, int destRowBytes, ASRealRect invalidRinASRect, ASRealRect outUpdateRectRinASRect, byte[] data,  int backdropCytId, CancelProc cancelProc, Object clientData )throws PDFLException;
	public static native int  PDPageDrawContentsToMemoryReal(PDPage page, int renderingIntent, ASRealMatrix matrix, ASFixedRect ignoredHints, int flags, ASAtom colorSpace, int bitsPerComponent, int destRowBytes, ASRealRect invalidRinASRect, byte[] data,  int backdropCytId, CancelProc cancelProc, Object clientData )throws PDFLException;

	
	/**
	 * Getters write their result into a holder the caller supplies rather than returning it.
	 */
	public static native void PDPageGetCropBox(PDPage inPage, ASFixedRectHolder cropBox)throws PDFLException;
	public static native void PDPageGetBBox(PDPage inPage, ASFixedRectHolder bBox)throws PDFLException;

	/**
	 * Setters take the same holder type as the getters, so a box read with a getter can be edited
	 * and passed straight back.
	 */
	public static native void PDPageSetCropBox(PDPage inPage, ASFixedRectHolder cropBox)throws PDFLException;

	public static native void PDPageGetMediaBox(PDPage inPage, ASFixedRectHolder mediaBox)throws PDFLException;
	public static native void PDPageSetMediaBox(PDPage inPage, ASFixedRectHolder mediaBox)throws PDFLException;
	public static native int PDPageGetRotate(PDPage inPage)throws PDFLException;
	public static native void PDPageRelease(PDPage inPage)throws PDFLException;
	public static native int PDPageGetNumAnnots(PDPage inPage)throws PDFLException;
	public static native PDAnnot PDPageGetAnnot(PDPage inPage, int nthAnnot)throws PDFLException;
	public static native void PDPageGetFlippedMatrix(PDPage inPage, ASFixedMatrixHolder outMatrix )throws PDFLException;
	public static native void PDPageGetDefaultMatrix(PDPage inPage, ASFixedMatrixHolder outMatrix )throws PDFLException;

	/**
	 * Returns an int instead of a typed result. ASGetErrorString accepts an int code and returns
	 * its text.
	 */
	public static native int ASFileClose(ASFile fref)throws PDFLException;
	public static native int ASFileSysRemoveFile(ASFileSys sysData, ASPathName path )throws PDFLException;

	public static native ASFileSys ASGetDefaultFileSys() throws PDFLException;

	/**
	 * The platform path and path name arguments are typed Object, so the compiler places no
	 * constraint on what is passed.
	 */
	public static native ASPathName ASPathFromPlatformPath(Object platformPath) throws PDFLException;
	public static native ASPathName ASFileSysCreatePathName(ASFileSys fileSys, ASAtom volume, Object pathName, Object reserved) throws PDFLException;

	public static native ASAtom ASAtomFromString(String pszStr )throws PDFLException;

	public static native String ASAtomGetString(ASAtom inKey )throws PDFLException;

	public static native ASAtom PDAnnotGetSubtype(PDAnnot inAnnot)throws PDFLException;
	public static native int PDAnnotGetFlags(PDAnnot inAnnot)throws PDFLException;
	public static native void PDAnnotGetRect(PDAnnot inAnnot, ASFixedRectHolder box_rect )throws PDFLException;

	public static native CosObj PDAnnotGetCosObj(PDAnnot inAnnot)throws PDFLException;
	public static native CosObj CosDictGet(CosObj inDict, ASAtom key)throws PDFLException;
	public static native short CosObjGetType(CosObj inDict)throws PDFLException;

	
	public static native String ASGetErrorString(int err) throws PDFLException;

	/**
	 * lenHolder is an out parameter filled alongside the returned String.
	 */
	public static native String CosCopyStringValue(CosObj cosStringObj, IntHolder lenHolder )throws PDFLException;

	public static native void PDAnnotSetFlags(PDAnnot inAnnot, int flags )throws PDFLException;
	/**
	 * Private, so closes go through PDDocCloseI.
	 */
	private static native void PDDocClose(PDDoc doc) throws PDFLException;
	/**
	 * Makes a synchronized counter for PDDoc
	 */
	public synchronized static void PDDocCloseI(PDDoc doc) throws PDFLException
	{
		// Decremented before the native close, mirroring the open: a close that throws still
		// lowers the count.
		docCount--;
		PDDocClose(doc);
	}
	public static native int PDDocGetNumPages(PDDoc doc) throws PDFLException;
	public static native int PDDocAuthorize( PDDoc inDoc, int mode, Object auth)  throws PDFLException;
	public static native int PDDocPermRequest( PDDoc inDoc, int interest, int accessReq, Object permRequestRecord)  throws PDFLException;



	/**
	 * Private. The object is set and released only through the counted wrappers below.
	 */
	private static native void PDFLJNIASFileSysSetFSObject(Object rules) throws PDFLException;	

	public static synchronized void PDFLJNIASFileSysSetFSObjectI(Object rules)throws PDFLException 
{
	// Each set raises the counter, so two sets in a row need two releases to bring it back to its
	// earlier value.
	fileSys++;
	PDFLJNIASFileSysSetFSObject(rules);
	}	

	private static native void PDFLJNIASFileSysReleaseFSObject() throws PDFLException;	

	public static synchronized void PDFLJNIASFileSysReleaseFSObjectI()throws PDFLException
{
		fileSys--;
		PDFLJNIASFileSysReleaseFSObject();
	}	
	
	public static native ASFileSys ASFileGetFileSysByName(ASAtom volName) throws PDFLException;

public static native void ASFixedMatrixConcat( ASFixedMatrixHolder mat1,
        ASFixedMatrixHolder mat2, ASFixedMatrixHolder mat3) throws PDFLException;
        
  public static native String PDDocWordSplitString(String pszText )throws PDFLException;
  /**
   * These calls return PDWordFinder handles, and PDWordFinder.destroy passes one to
   * PDWordFinderDestroy.
   */
  public static native PDWordFinder PDDocGetWordFinder(PDDoc inDoc , short algVersion )throws PDFLException;
  public static native PDWordFinder PDDocCreateWordFinder(PDDoc inDoc, ShortHolder alg_version, StringHolder pszWordBreaks, StringHolder pszQuoteChars, short alg_flags, short ligureTreatment, Object clientData )throws PDFLException;
  public static native PDWordFinder PDDocCreateWordFinderEx(PDDoc inDoc)throws PDFLException;
  public static native PDWord PDWordFinderGetNthWord(PDWordFinder wordFinder, int n)throws PDFLException;
  public static native short PDWordSplitString(ShortHolder algVersion, String pszStr, String pszWordBreaks, short reqAlgFlags)throws PDFLException;
  /**
   * Fills four out parameters for one page: the word array, two PDWordSeqHolder sequences and an
   * int size. PDWordFinderReleaseWordList takes the same page index.
   */
  public static native void PDWordFinderAcquireWordList(PDWordFinder inWordFinder, int nthPage, PDWordHolder oor_word_array, PDWordSeqHolder oor_bluebox_array, PDWordSeqHolder quad_seq, IntHolder bluebox_array_sz )throws PDFLException;
  public static native short PDWordFinderGetLatestAlgVersion(PDWordFinder inWordFinder )throws PDFLException;
  public static native void PDWordFinderReleaseWordList(PDWordFinder inWordFinder, int nthPage )throws PDFLException;
  public static native void PDWordFinderDestroy(PDWordFinder inWordFinder)throws PDFLException;
  /**
   * procs is a PDWordProc, whose enumerateWord takes the finder, a word, an index and a client
   * object. clientData is passed as a plain Object.
   */
  public static native boolean PDWordFinderEnumWords(PDWordFinder inWordFinder, int nthPage, PDWordProc procs, Object clientData)throws PDFLException;
  /**
   * A Java char is an unsigned 16-bit value, so the lengths and deltas read back fall between 0
   * and 65535 and are never negative.
   */
  public static native char PDWordGetLength(PDWord inWord)throws PDFLException ;
  public static native void PDWordGetString(PDWord inWord, StringHolder pszTemp) throws PDFLException;
  public static native short PDWordGetAttr(PDWord inWord)throws PDFLException;
  /**
   * nChars is a short, so the number of characters requested cannot exceed 32767.
   */
  public static native void PDWordGetCharacterTypes(PDWord inWord, ShortSeqHolder charTypes, short nChars )throws PDFLException;
  public static native short PDWordGetCharOffset(PDWord inWord)throws PDFLException;
  public static native char PDWordGetCharDelta(PDWord inWord)throws PDFLException;
  public static native short PDWordGetNumQuads(PDWord inWord)throws PDFLException;
  public static native boolean PDWordGetNthQuad(PDWord inWord, short nthQuad, ASFixedQuadHolder quadPoints )throws PDFLException;
  public static native boolean PDWordIsRotated(PDWord inWord)throws PDFLException;
  public static native boolean PDWordFilterString(ShortHolder alg_version, String inputString, String wordBreaks)throws PDFLException;
  public static native boolean PDWordFilterWord(PDWord inWord, StringHolder pszStr, ShortHolder alg_version )throws PDFLException;

  /**
   * The ASText calls take and return ASText handles. Unicode input arrives in a ShortHolder, and
   * explicit lengths and sizes are passed as ints.
   */
  public static native ASText ASTextNew() throws PDFLException;
  public static native ASText ASTextFromUnicode( ShortHolder unicode, int unicodesz) throws PDFLException;
  public static native ASText ASTextFromSizedUnicode(ShortHolder unicode, int ulen, int byteSize )throws PDFLException;
  public static native ASText ASTextFromScriptText( String text, int scriptCode )throws PDFLException;
  public static native ASText ASTextFromSizedScriptText( String textString, int scriptCode, int length)throws PDFLException ;
  public static native ASText ASTextFromPDText(String pdTextString)throws PDFLException ;
  public static native ASText ASTextFromSizedPDText(String pdTextString, int length)throws PDFLException;
  public static native void ASTextDestroy(ASText inText) throws PDFLException;
  public static native void ASTextSetUnicode( ASText outText, ShortHolder unicode, int ulen )throws PDFLException;
  public static native void ASTextSetSizedUnicode( ASText outText, ShortHolder unicode, int ulen, int byteSize )throws PDFLException;
  public static native void ASTextSetScriptText( ASText outText, String cString, int scriptCode )throws PDFLException;
  public static native void ASTextSetSizedScriptText( ASText outText, String cString, int scriptCode, int length )throws PDFLException;
  public static native void ASTextSetPDText( ASText outText, String cString )throws PDFLException;
  public static native void ASTextSetSizedPDText( ASText outText, String cString, int length ) throws PDFLException;
  public static native String ASTextGetScriptText(ASText inText, int scriptCode)throws PDFLException;
  public static native String ASTextGetScriptTextCopy(ASText inText, int scriptCode)throws PDFLException;
  public static native String ASTextGetPDTextCopy(ASText inText, IntHolder d) throws PDFLException;
  public static native int  ASTextGetBestScript(ASText inText, int preferredScriptCode)throws PDFLException;
  public static native short ASTextGetCountry(ASText inText) throws PDFLException;
  public static native void  ASTextSetCountry(ASText outText, short country) throws PDFLException;
  public static native short ASTextGetLanguage(ASText inText)throws PDFLException;
  public static native void  ASTextSetLanguage(ASText outText, short language)throws PDFLException;
  public static native void  ASTextCat( ASText left_asText, ASText right_asText)throws PDFLException;
  public static native void  ASTextCopy(ASText dst_asText, ASText src_asText)throws PDFLException;
  public static native ASText  ASTextDup(ASText inText) throws PDFLException;
  public static native int ASTextCmp(ASText left_asText, ASText right_asText)throws PDFLException;
  public static native void  ASTextReplace( ASText result_asText, ASText find_asText, ASText replace_asText)throws PDFLException;
  public static native void  ASTextReplaceASCII(ASText result_asText, String find_ABC, ASText replace_asText) throws PDFLException;
  public static native boolean  ASTextIsEmpty(ASText inText)throws PDFLException;
  public static native void  ASTextNormalizeEndOfLine(ASText inText)throws PDFLException;
  public static native ASText ASTextFromInt32(int inInt)throws PDFLException;
  /**
   * A Java int is signed, so a 32-bit unsigned value above Integer.MAX_VALUE can only be passed as
   * its two's-complement bit pattern. For example, 4294967295 is passed as -1.
   */
  public static native ASText ASTextFromUns32(int inUns)throws PDFLException;
  public static native void   ASTextMakeEmpty(ASText inText)throws PDFLException;
  public static native void  PDWordGetASText( PDWord inWordText, int charIdx, ASTextHolder result_asText)throws PDFLException;

}
