/*
 * Typed handle around opaque native bytes that opens a document by passing itself, a file system,
 * an authorization callback, client data and the encryption flag to PDJNI.PDDocOpenExI.
 */
package com.peldevo.dli;

import com.peldevo.dli.support.ASFileSys;

public class ASPathName extends OpaquePointer {

    /**
     * @param pointer
     * @see com.peldevo.dli.OpaquePointer#OpaquePointer(byte[])
     */
    public ASPathName(byte[] pointer) {
        super(pointer);
    }
    
    public PDDoc PDDocOpenEx (ASFileSys fileSys, PDAuthProcEx authProcEx,
            Object clientData, boolean doPasswordEncryption)
        throws PDFLException {
        return PDJNI.PDDocOpenExI (this, fileSys, authProcEx, clientData, doPasswordEncryption);
        }

}
