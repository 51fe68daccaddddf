/*
 * Adapts a ji RandomAccessStream to the pdf RandomAccess interface by forwarding each call to the
 * wrapped stream unchanged; single-byte and array writes map to writeByte and writeBytes, and
 * exceptions pass straight through.
 */
package garrarel.pdf.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;

import ji.io.RandomAccessStream;

import pdf.io.RandomAccess;

public class JiRandomAccess implements RandomAccess {
	
	RandomAccessStream source;
	
	public JiRandomAccess(RandomAccessStream source) {
		
		this.source = source;
	}

	public void close() throws IOException {

		source.close();
	}

	public void seek(long loc) throws IOException {

		source.seek(loc);
	}

	public int read() throws IOException {

		return source.read();
	}

	public int read(byte[] buf, int off, int len) throws IOException {
		
		return source.read(buf, off, len);
	}

	public long length() throws IOException {
	
		return source.length();
	}

	public void write(int b) throws IOException {

		source.writeByte(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {

		source.writeBytes(b, off, len);
	}

	public long getFilePointer() throws IOException {

		return source.getFilePointer();
	}

	/**
	 * The lock is the source stream's own, not one held by this adapter.
	 */
	public Lock getWriteLock() throws IOException {
	
		return source.getWriteLock();
	}

	public InputStream createIndependentInputStream(long start, long length) throws IOException {

		return source.createIndependentInputStream(start, length);
	}

}
