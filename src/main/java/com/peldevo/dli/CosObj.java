package com.peldevo.dli;

/**
 * This class stores opaque data for a CosObj structure.
 * See the Developer Reference for more information.
 *
 */
public class CosObj extends OpaquePointer {
    

    /**
     * @param pointer
     * @see com.peldevo.dli.OpaquePointer#OpaquePointer(byte[])
     */
    public CosObj(byte[] pointer) {
        // Only carries the native handle. No operations are defined on it in this class.
        super(pointer);
    }
    }
