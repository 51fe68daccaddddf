package com.peldevo.dli;

/**
 *
 * toString returns "PDFL Exception: 0x" + Integer.toHexString(Code) + ":" + Text description of the error,
 * or "PDFL Exception: (uncoded):" + message when no error code is set.
 *
 */
public class PDFLException extends Exception
{
  int code=0;

  public PDFLException(int code)
  {
	  super("");
	  this.code = code;
  }

  public PDFLException(String message)
  {
	  super(message);
	  this.code = 0;
  }

  @Override
  public String toString()
  {
    // Code 0 means uncoded, including an exception built with PDFLException(0).
    if( code==0 )
      return "PDFL Exception: (uncoded):"+super.getMessage();
		String errorString = "No message avaliable";// kept if the error text cannot be looked up

		try {
			// A failed lookup keeps the default text. A code of -1 prints as 0xffffffff.
			errorString = PDJNI.ASGetErrorString(code);
		} catch (PDFLException e) { }

  return "PDFL Exception: 0x" + Integer.toHexString(code) + ":" + errorString;
  }
}
