package ji.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;

/**
 * Stand-in for the viewer's random-access stream.
 */
public interface RandomAccessStream {

    void close() throws IOException;

    void seek(long loc) throws IOException;

    int read() throws IOException;

    int read(byte[] buf, int off, int len) throws IOException;

    long length() throws IOException;

    void writeByte(int b) throws IOException;

    void writeBytes(byte[] b, int off, int len) throws IOException;

    long getFilePointer() throws IOException;

    Lock getWriteLock() throws IOException;

    InputStream createIndependentInputStream(long start, long length) throws IOException;
}
