/*
 * Callback type passed to PDWordFinder.enumWords. It receives the finder, a word, an index and the
 * client object, and returns a boolean.
 */
package com.peldevo.dli;

public interface PDWordProc 
{
    boolean enumerateWord( PDWordFinder inWordFinder, PDWord inWord, 
        int nth, Object clientData )throws PDFLException ;
}
