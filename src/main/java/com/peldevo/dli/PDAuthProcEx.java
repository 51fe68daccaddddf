package com.peldevo.dli;

/**
 * Callback that ASPathName hands to PDJNI.PDDocOpenExI, receiving the document and client data.
 */
public interface PDAuthProcEx {
    
    boolean authProc (PDDoc pdDoc, Object clientData) throws PDFLException;
    
}
