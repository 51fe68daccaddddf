/*
 * Signed 16.16 fixed-point number: the upper 16 bits of value hold the whole part and the lower 16
 * bits the fraction.
 */
package com.peldevo.dli.support;

public class ASFixed
{
    public static final ASFixed zero = new ASFixed( 0 );
    public static final ASFixed ten = new ASFixed( 10 );
    public static final ASFixed one = new ASFixed( 1 );
    public static final ASFixed half = new ASFixed( 0x00008000, false );

    public static final int ROUND_NONE = 0;
    public static final int ROUND_HALF = 1;
    int value;

    public ASFixed( int whole )
    {
        value = whole << 16;
    }

    /**
     * With fractionOfOne false the numerator is taken as the raw fixed value; with true it is
     * shifted like a whole number.
     */
    public ASFixed( int numerator, boolean fractionOfOne )
    {
        if( !fractionOfOne )
            value = numerator;
        else
            value = numerator << 16;
    }

    public ASFixed( long fixed )
    {
        value = (int) fixed;
    }

    public ASFixed( double num )
    {
        // Scales by 65536 and adds 0.5 before truncating: 1.25 gives 81920.5, stored as 81920.
        value = (int) ( num * one.fixedValue() + 0.5 );
    }

    public int intValue()
    {
        return value >> 16;
    }

    public int intValue( int roundMode )
    {
        if( roundMode == ROUND_HALF ) {
            // Adding 0x8000 rounds at the half: raw 98304 (1.5) becomes 131072, giving 2.
            return ( value + 0x00008000 ) >> 16;
        } else
            return value >> 16;
    }

    public int fixedValue()
    {
        return value;
    }

    public float floatValue()
    {
        // Rounds to two decimals: raw 21845 is 0.33332, returned as 0.33.
        return (float) ( Math.floor( (double) value / 65536.0 * 100.0 + 0.5 ) / 100.0 );
    }
}
