package com.peldevo.dli;

/**
 * This is the interface that an application must implement to define a cancellation procedure.
 *
 */
public interface CancelProc {
    
    /**
     * clientData is passed through as given. An implementation may throw PDFLException to abort.
     */
    boolean cancel (Object clientData ) throws PDFLException;
    
    }
