/*
 * Wraps a writable viewer FileStream in JiRandomAccess and checks that writes, reads, seeks,
 * length, the write lock and an independent input stream all act on that stream, then that the
 * bytes reach the file after close.
 */
package garrarel.pdf.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import ji.io.FileStream;
import ji.io.StreamFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JiRandomAccessTest {

    @Test
    void readsWritesAndPositionsReachTheViewerStream(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("data.bin");
        FileStream stream = StreamFactory.getInstance().openStream(file.toString(), true, false, 0, "viewer");
        JiRandomAccess access = new JiRandomAccess(stream);

        access.write('a');
        // Bytes 1 to 3 of "bcdef" are "cde", so the file holds "acde" and the pointer ends at 4.
        access.write("bcdef".getBytes(), 1, 3);
        assertEquals(4, access.getFilePointer());
        assertEquals(4, access.length());
        access.seek(1);
        assertEquals('c', access.read());
        byte[] buf = new byte[2];
        assertEquals(2, access.read(buf, 0, 2));
        assertArrayEquals("de".getBytes(), buf);
        assertSame(stream.getWriteLock(), access.getWriteLock());
        // The stream reads 2 bytes from offset 1, whatever the file pointer is.
        try (InputStream in = access.createIndependentInputStream(1, 2)) {
            assertArrayEquals("cd".getBytes(), in.readAllBytes());
        }
        access.close();
        assertArrayEquals("acde".getBytes(), Files.readAllBytes(file));
    }
}
