package com.peldevo.dli;

/**
 * Typed opaque handle holding native bytes; it adds nothing beyond the OpaquePointer constructor.
 */
public class ASStm extends OpaquePointer {

    /**
     * @param pointer
     * @see com.peldevo.dli.OpaquePointer#OpaquePointer(byte[])
     */
    public ASStm(byte[] pointer) {
        super(pointer);
    }

}
