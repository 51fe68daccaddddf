/*
 * OpaquePointer subtype whose constructor passes its byte array straight to the superclass.
 */
package com.peldevo.dli.support;

import com.peldevo.dli.OpaquePointer;

public class ASFile extends OpaquePointer
{
    public ASFile( byte[] data ) { super( data ); }
}
