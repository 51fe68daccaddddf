/*
 * Wraps a native text object held as opaque bytes; every method hands this handle and its
 * arguments to one PDJNI call and returns that call's result unchanged. The static factories and
 * dup produce new wrappers from PDJNI, the setters change the receiver's contents, and the getters
 * return Java values. destroy frees the native object but does not clear the stored bytes, so the
 * wrapper still reports a pointer afterward and must not be passed on.
 */
package com.peldevo.dli;

/**
 * This class stores opaque data for an ASText structure.
 * 
 * See the Developer Reference for more information.
 *
 */
public class ASText extends OpaquePointer {
    

    /**
     * @param pointer
     * @see com.peldevo.dli.OpaquePointer#OpaquePointer(byte[])
     */
    public ASText(byte[] pointer) {
        super(pointer);
    }
    

    // Static Methods
    
    public static ASText create () throws PDFLException {
        return PDJNI.ASTextNew();
        }
    
    /**
     * Unicode text arrives in a ShortHolder with a separate length; the Sized form also passes a
     * maximum length.
     */
    public static ASText fromUnicode (ShortHolder textUni, int textLen)
        throws PDFLException {
        return PDJNI.ASTextFromUnicode (
                textUni, textLen);
        }
    public static ASText fromSizedUnicode (ShortHolder textUni, int textLen, int maxTextLen)
        throws PDFLException {
        return PDJNI.ASTextFromSizedUnicode (
                textUni, textLen, maxTextLen);
        }
    /**
     * Script text is a Java String tagged with a script code, and PDJNI receives both unchanged.
     */
    public static ASText fromScriptText (String text, int tscript)
        throws PDFLException {
        return PDJNI.ASTextFromScriptText (
                text, tscript);
        }
    public static ASText fromSizedScriptText (
            String text, int tscript, int tlen)
        throws PDFLException {
        return PDJNI.ASTextFromSizedScriptText (
                text, tscript, tlen);
        }
    public static ASText fromPDText (String pdtext)
        throws PDFLException {
        return PDJNI.ASTextFromPDText (pdtext);
        }
    public static ASText fromSizedPDText (String pdText, int textLen)
    throws PDFLException {
        return PDJNI.ASTextFromSizedPDText (pdText, textLen);
        }
    


    // Methods declarations
    
    /**
     * Deallocates the ASText object. Don't use the text after calling destroy().
     * @throws PDFLException
     */
    public void destroy ()
        throws PDFLException {
        // The receiver is passed as the object to free, and getPointer is left as it was here.
        PDJNI.ASTextDestroy(this);
        }
    
    public void setUnicode (ShortHolder textUni, int textLen)
    throws PDFLException {
        PDJNI.ASTextSetUnicode (this,  textUni, textLen);
    }

    public void setSizedUnicode (ShortHolder textUni, int textLen,
            int maxTextLen)
    throws PDFLException {
         PDJNI.ASTextSetSizedUnicode (this, textUni, textLen,
                 maxTextLen);
    }

    public void setScriptText (String text, int textScript)
    throws PDFLException {
        PDJNI.ASTextSetScriptText (this, text, textScript);
    }
    
    public void setSizedScriptText (String text,
        int textScript, int textLen)
        throws PDFLException {
        PDJNI.ASTextSetSizedScriptText (
            this, text, textScript, textLen);
    }
    
    public void setPDText (String pdText)
        throws PDFLException {
        PDJNI.ASTextSetPDText(this, pdText);
    }
    
    public void setSizedPDText (String pdText, int textLen)
        throws PDFLException {
        PDJNI.ASTextSetSizedPDText (this, pdText, textLen);
    }
    
    /**
     * getScriptText and getScriptTextCopy forward the same arguments to different PDJNI calls;
     * both return a Java String.
     */
    public String getScriptText (int textScript)
        throws PDFLException {
        return PDJNI.ASTextGetScriptText (this, textScript);
    }
    
    /**
     * This method gets a copy of the text in a given script.
     * 
     * @param textScript
     * @see ASText#getScriptText(int)
     * @throws PDFLException
     */
    public String getScriptTextCopy (int textScript)
    throws PDFLException {
        return PDJNI.ASTextGetScriptTextCopy (this, textScript);
    }

    
    /**
     * Gets a copy of the text as a PDText string.
     * 
     * @param outLen
     * @return string
     * @throws PDFLException
     */
    public String getPDTextCopy (IntHolder outLen)
        throws PDFLException {
        // outLen is a mutable IntHolder, so the native call can write a length back into it for
        // the caller to read.
        return PDJNI.ASTextGetPDTextCopy (this, outLen);
        }
    
    public int getBestScript (int languageIDHint)
        throws PDFLException {
        return PDJNI.ASTextGetBestScript (this, languageIDHint);
        }
    
    public short getCountry ()
        throws PDFLException {
        return PDJNI.ASTextGetCountry (this);
        }

    /**
     * Country and language codes cross as Java shorts, each passed straight to PDJNI.
     */
    public void setCountry (short country)
        throws PDFLException {
        PDJNI.ASTextSetCountry (this,  country);
        }
 
    public short getLanguage ()
        throws PDFLException {
        return PDJNI.ASTextGetLanguage (this);
        }

    public void setLanguage (short language)
        throws PDFLException {
        PDJNI.ASTextSetLanguage (this,  language);
        }

    /**
     * cat and copy return nothing and pass this wrapper first, so their effect can only show in
     * the native objects, not in a return value.
     */
    public void cat (ASText addText) throws PDFLException {
        PDJNI.ASTextCat (this, addText);
    }

    public void copy (ASText srcText) throws PDFLException {
        PDJNI.ASTextCopy (this,srcText);
    }

    /**
     * dup returns a new ASText wrapper instead of changing this one.
     */
    public ASText dup() throws PDFLException {
        return PDJNI.ASTextDup (this);
    }

    /**
     * cmp returns PDJNI's int result unchanged.
     */
    public int cmp (ASText buffer) throws PDFLException {
        return PDJNI.ASTextCmp (this, buffer);
    }

    public void replace (ASText oldText, ASText newText)
        throws PDFLException {
        PDJNI.ASTextReplace (this, oldText, newText);
    }

    public void replaceASCII (String oldText, ASText newText)
        throws PDFLException {
        // Only the text to find is a plain Java String here; the replacement is still an ASText.
        PDJNI.ASTextReplaceASCII (this, oldText, newText);
    }

    public boolean isEmpty () throws PDFLException {
        return PDJNI.ASTextIsEmpty (this);
    }

    public void normalizeEndOfLine() throws PDFLException {
        PDJNI.ASTextNormalizeEndOfLine(this);
    }

    public static ASText fromInt32 (int i) throws PDFLException {
        return PDJNI.ASTextFromInt32(i);
    }

    /**
     * The argument is a signed Java int, so 4294967295 can only be passed as -1, which has the
     * same 32-bit pattern.
     */
    public static ASText fromUns32 (int i) throws PDFLException {
        return PDJNI.ASTextFromUns32 (i);
    }

    public void makeEmpty () throws PDFLException {
        PDJNI.ASTextMakeEmpty(this);
    }

    
    }
