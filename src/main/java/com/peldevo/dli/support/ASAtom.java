/*
 * Wraps an integer atom number from the native library; toString and fromString convert between
 * atoms and strings through PDJNI calls.
 */
package com.peldevo.dli.support;

import com.peldevo.dli.PDFLException;
import com.peldevo.dli.PDJNI;

public class ASAtom
{
    public static final ASAtom NULL = new ASAtom( -1 );

    int atom;

    public ASAtom( int a )
    {
        atom = a;
    }


    public String getText()
    {
        return "";
    }


    /**
     * Returns a String that is equivalent to this ASAtom.
     */
    public String toString()
    {
        // If the native lookup throws, the raw number is printed instead, so atom 7 shows as Atom
        // 7.
        try {
            return PDJNI.ASAtomGetString( this );
        }
        catch( PDFLException e ) {
            return "Atom " + Integer.toString( atom );
        }
    }


    public static ASAtom fromString( String str ) throws PDFLException
    {
        return PDJNI.ASAtomFromString( str );
    }
}
