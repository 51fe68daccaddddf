/*
 * Declares the file operations that a pluggable file system must supply. Each operation takes an
 * int file reference or platform path strings, and each may throw IOException. Open returns the
 * int reference that the per-file methods take: close, flush, position, end-of-file, read, write,
 * flags and status.
 */
package com.peldevo.dli;

import java.io.IOException;

public interface PDFLJNIASFileSys  
{
	public abstract int PDFLJNIASFileSysOpen(String platformPath, int mode) throws IOException;
	public abstract void PDFLJNIASFileSysClose(int fileRef) throws IOException;
	public abstract void PDFLJNIASFileSysFlush(int fileRef) throws IOException;
	public abstract void PDFLJNIASFileSysSetPos(int fileRef, long offset) throws IOException;
	public abstract long PDFLJNIASFileSysGetPos(int fileRef) throws IOException;
	public abstract void PDFLJNIASFileSysSetEOF(int fileRef, long eofHi) throws IOException;
	public abstract long PDFLJNIASFileSysGetEOF(int fileRef) throws IOException;
	/**
	 * Read and Write pair a byte array with a separate long count, so an implementation must limit
	 * the transfer to buffer.length itself. A count above Integer.MAX_VALUE cannot fit any Java
	 * array.
	 */
	public abstract long PDFLJNIASFileSysRead(int fileRef, byte[] buffer, long requestCount) throws IOException;
	public abstract long PDFLJNIASFileSysWrite(int fileRef, byte[] buffer, long requestCount) throws IOException;
	public abstract void PDFLJNIASFileSysRemove(String platformPath) throws IOException;
	public abstract void PDFLJNIASFileSysRename(int fileRef, String oldPath, String newPath) throws IOException;
	public abstract boolean PDFLJNIASFileSysIsSameFile(int fileRef, String platformPath1, String platformPath2) throws IOException;
	public abstract String PDFLJNIASFileSysGetName(String platformPath) throws IOException;
	public abstract String PDFLJNIASFileSysGetTempPathName(String platformPath) throws IOException;
	public abstract String PDFLJNIASFileSysDIPath(String target, String base) throws IOException;
	public abstract String PDFLJNIASFileSysToDIPath(String platformPath, String fileDIPath) throws IOException;
	public abstract String PDFLJNIASFileSysGetFileSysName() throws IOException;
	public abstract long PDFLJNIASFileSysFreeSpace(String platformPath) throws IOException;
	public abstract void PDFLJNIASFileSysFlushVolume(String platformPath) throws IOException;
	public abstract int PDFLJNIASFileSysGetFlags(int fileRef) throws IOException;
	public abstract int PDFLJNIASFileSysStatus(int fileRef) throws IOException;
	public abstract String PDFLJNIASFileSysCreatePathName(String basePath,
			String relPath) throws IOException;

}
