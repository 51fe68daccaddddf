package ji.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the viewer's file stream: a real file opened for reading (or, in
 * WritableFileStream, for writing too). Reads fill the whole request unless the file ends first.
 */
public class FileStream implements SeekableStream, RandomAccessStream {

    private final String path;
    private final RandomAccessFile file;
    private final Lock writeLock = new ReentrantLock();

    FileStream(String path, String mode) throws IOException {
        this.path = path;
        this.file = new RandomAccessFile(path, mode);
    }

    public String getPath() {
        return path;
    }

    public void close() throws IOException {
        file.close();
    }

    public void dispose() {
    }

    public long getFilePointer() throws IOException {
        return file.getFilePointer();
    }

    public long length() throws IOException {
        return file.length();
    }

    public long getTotalLength() throws IOException {
        return file.length();
    }

    /** Reads go straight to the file, so nothing is buffered. */
    public boolean isBuffered() {
        return false;
    }

    public long getBufferedLength() throws IOException {
        return file.length();
    }

    public int read() throws IOException {
        return file.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int count = file.read(b, off + total, len - total);
            if (count < 0) {
                return total == 0 ? -1 : total;
            }
            total += count;
        }
        return total;
    }

    public void seek(long pos) throws IOException {
        file.seek(pos);
    }

    /** Cuts or extends the file; a stream opened for reading only refuses. */
    public void setLength(long length) throws IOException {
        file.setLength(length);
    }

    public void flush() throws IOException {
        file.getFD().sync();
    }

    public void writeByte(int b) throws IOException {
        file.write(b);
    }

    public void writeBytes(byte[] b, int off, int len) throws IOException {
        file.write(b, off, len);
    }

    public SeekableStream duplicate() throws IOException {
        return new FileStream(path, "r");
    }

    public Lock getWriteLock() {
        return writeLock;
    }

    public InputStream createIndependentInputStream(long start, long length) throws IOException {
        try (RandomAccessFile window = new RandomAccessFile(path, "r")) {
            window.seek(start);
            byte[] data = new byte[(int) Math.max(0, Math.min(length, window.length() - start))];
            window.readFully(data);
            return new ByteArrayInputStream(data);
        }
    }
}
