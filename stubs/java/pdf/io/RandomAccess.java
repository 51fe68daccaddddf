package pdf.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;

/**
 * Stand-in for the pdf.io random-access API: a seekable, readable and writable source.
 */
public interface RandomAccess {

    void close() throws IOException;

    void seek(long loc) throws IOException;

    int read() throws IOException;

    int read(byte[] buf, int off, int len) throws IOException;

    long length() throws IOException;

    void write(int b) throws IOException;

    void write(byte[] b, int off, int len) throws IOException;

    long getFilePointer() throws IOException;

    Lock getWriteLock() throws IOException;

    InputStream createIndependentInputStream(long start, long length) throws IOException;
}
