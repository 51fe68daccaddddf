/*
 * Serves the PDF library's file-system callbacks from one ji FileStream per instance. Open closes
 * any earlier stream, opens the path and takes a new handle from a counter shared by all
 * instances; close, flush, seek, read, write, length and EOF calls act only when given that handle
 * and otherwise return 0, -1 or do nothing. Stream failures are rethrown as IOException. After a
 * close with the matching handle, getFinalLength reports the stream's total length.
 */
package garrarel.pdf;

import com.peldevo.dli.PDFLJNIASFileSys;

import java.io.IOException;

import ji.io.FileStream;
import ji.io.StreamFactory;
import ji.logging.jiLogger;

import startji.logging.jiLogManager;

class JiFileSys implements PDFLJNIASFileSys {

	// Next handle to hand out
	private static int nextHandle = 1;  
    /**
     * Used only by the read path to log failures; closeStream sets it to null.
     */
    private jiLogger logger;	
    
	private FileStream stream;
	private String fileName;
	private final String fileSysName = "jiFileFS";
	/**
	 * Set by a close with the matching handle; stays 0 until then.
	 */
	private long finalLength = 0;
	
	// This FileSys's handle
	private int handle;

	public JiFileSys(String fileName, jiLogger logger) {

		this.fileName = fileName;
		this.logger=logger;
	}

	/**
	 * Synchronized so concurrent opens across instances get distinct handles; the first handle is
	 * 1.
	 */
	private static synchronized int nextHandle() {

		return nextHandle++;
	}

	public int PDFLJNIASFileSysOpen(String path, int flags) throws IOException {

		try {
			if (stream != null)
				stream.close();
			stream = StreamFactory.getInstance().openStream(path, false, false, 0, fileName);
			// A fresh handle on every open means calls still carrying the previous handle are
			// ignored from now on.
			handle = nextHandle();
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}

		return handle;
	}

	/**
	 * Closes the stream outside the handle protocol, logging a failure through jiLogManager
	 * instead of throwing.
	 */
	public final void closeStream() {
		
		try {
			if (stream!=null) {
				stream.close();
				stream=null;
			}
		}
		catch (Exception e) {
			jiLogManager.handleException(fileName,e);
		}
		
		logger = null;
		
	}
	
	public final long getFinalLength() {
		
		return finalLength;
	}
	
	public void PDFLJNIASFileSysClose(int fileHandle) throws IOException {

		if (fileHandle == handle) {
			try {
				// The length is captured before closing because the stream field is cleared right
				// after.
				finalLength = stream.getTotalLength();
				stream.close();
				stream=null;
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	public void PDFLJNIASFileSysFlush(int fileHandle) throws IOException {

		if (fileHandle == handle) {
			try {
				stream.flush();
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	public void PDFLJNIASFileSysSetPos(int fileHandle, long pos) throws IOException {

		if (fileHandle == handle) {
			try {
				stream.seek(pos);
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	public long PDFLJNIASFileSysGetPos(int fileHandle) throws IOException {

		if (fileHandle == handle) {
			try {
				return stream.getFilePointer();
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
		return 0;
	}

	public void PDFLJNIASFileSysSetEOF(int fileHandle, long eof) throws IOException {

		if (fileHandle == handle) {
			try {
				stream.setLength(eof);
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}

	}

	private long getLength(int fileHandle) throws IOException {

		if (fileHandle == handle) {
			try {
				if (stream.isBuffered())
					return stream.getBufferedLength();
				else
					return stream.length();
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
		return -1;
	}

	public long PDFLJNIASFileSysGetEOF(int fileHandle) throws IOException {

		// Returns -1 for an unknown handle, the same value getLength gives.
		if (fileHandle == handle)
			return getLength(fileHandle);
		else
			return -1;
	}

	public long PDFLJNIASFileSysRead(int fileHandle, byte[] buf, long byteCount) throws IOException {

		if (fileHandle == handle) {
			try {
				// The stream gives -1 at the end of the file, where nothing is read.
				return Math.max(stream.read(buf, 0, (int) byteCount), 0);
			} catch (Exception e) {
			    // Unlike the other methods, a read failure is logged first and wrapped with its
			    // cause kept rather than just its message.
			    logger.log("" + e.getMessage());
				throw new IOException(e);	
			}
		}
		return 0;
	}

	public long PDFLJNIASFileSysWrite(int fileHandle, byte[] buf, long byteCount) throws IOException {

		if (fileHandle == handle) {
			try {
				// byteCount is narrowed to int for the stream, and the full count is reported once
				// writeBytes returns without throwing.
				stream.writeBytes(buf, 0, (int) byteCount);
				return byteCount;
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
		return 0;
	}

	public void PDFLJNIASFileSysRemove(String fileName) throws IOException {

	}

	public void PDFLJNIASFileSysRename(int fileHandle, String oldFileName, String newFileName) throws IOException {

	}

	public boolean PDFLJNIASFileSysIsSameFile(int fileHandle, String path1, String path2) throws IOException {

		return false;
	}

	public String PDFLJNIASFileSysGetFileSysName() throws IOException {
		
		return fileSysName;
	}

	public String PDFLJNIASFileSysGetName(String fileName) throws IOException {

		return "hello";
	}

	public String PDFLJNIASFileSysGetTempPathName(String fileName) throws IOException {

		return "hello";
	}

	public String PDFLJNIASFileSysDIPath(String pathName, String PDDocPath) throws IOException {

		return "hello";
	}

	public String PDFLJNIASFileSysToDIPath(String pathName, String PDDocPath) throws IOException {

		return "hello";
	}

	public long PDFLJNIASFileSysFreeSpace(String path) throws IOException {

		return 0;
	}

	public void PDFLJNIASFileSysFlushVolume(String path) throws IOException {

	}

	public int PDFLJNIASFileSysGetFlags(int fileHandle) throws IOException {

		return 0;
	}

	public int PDFLJNIASFileSysStatus(int fileHandle) throws IOException {

		return 0;
	}

	public String PDFLJNIASFileSysCreatePathName(String fileName, String root) throws IOException {

		return "hello";
	}
}
