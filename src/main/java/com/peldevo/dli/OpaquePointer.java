package com.peldevo.dli;

// IMPLEMENTATION NOTES
//
// This class stores a single datum - the address of memory that is controlled by JNI, 
//   or null. 
// It is passed back and forth between Java and C opaquely - 
//   it is not read or changed by the Java side.
// Between the Java declarations and the C code, the data is represented by byte[].
// How that address is used is entirely up to the implementation in the JNI library.
    
/**
 * This class stores opaque data for native objects.
 * 
 */
public class OpaquePointer implements Cloneable {
	
	// The pointer is stored here.
	private byte[] pointer;
	
	/**
	 * The array is stored, not copied, so later changes to the caller's array show through
	 * getPointer.
	 */
	protected OpaquePointer (byte[] newPtr) {
		pointer = newPtr;
		}
	
	// This method returns the internal pointer. It may be null.
	public byte[] getPointer () {
		// Returns the same array object, not a copy.
		return pointer;
		}
	
	// This method clears the internal pointer.
	protected void clearPointer () {
		// Only subclasses can clear the handle. Afterwards getPointer returns null.
		pointer = null;
		}
}
