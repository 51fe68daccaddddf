package ji.io;

import java.io.IOException;

/**
 * Stand-in for the viewer's seekable input stream.
 */
public interface SeekableStream {

    void close() throws IOException;

    void dispose();

    long getFilePointer() throws IOException;

    long length() throws IOException;

    int read() throws IOException;

    int read(byte[] b, int off, int len) throws IOException;

    void seek(long pos) throws IOException;

    /** A second stream over the same data, with its own position. */
    SeekableStream duplicate() throws IOException;
}
