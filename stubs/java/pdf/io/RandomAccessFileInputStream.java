package pdf.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the pdf.io API: reads the window of maxLength bytes from offset of a RandomAccess.
 */
public class RandomAccessFileInputStream extends InputStream {

    private final RandomAccess raf;
    private long position;
    private final long end;

    public RandomAccessFileInputStream(RandomAccess raf, long offset, long maxLength) {
        this.raf = raf;
        this.position = offset;
        this.end = offset + maxLength;
    }

    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (position >= end) {
            return -1;
        }
        raf.seek(position);
        int count = raf.read(b, off, (int) Math.min(len, end - position));
        if (count > 0) {
            position += count;
        }
        return count;
    }

    protected void closeRAF() throws IOException {
        raf.close();
    }
}
