package com.peldevo.dli;

/**
     * This class represents the exception that occurs when JNI is used to call PDFL APIs.
     * The value of the code is the type of the error.
     */

public class DLIException extends PDFLException {
    
    /**
     * This constructor is package-private, so only classes in this package can raise the exception
     * by error code.
     */
    DLIException (int code) {
           super (code);
        }
    public DLIException (String errDetails) {
        super (errDetails);
        }
    }
