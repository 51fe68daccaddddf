/*
 * Opens one ten-byte file twice through JiFileSys and checks that only the handle from the later
 * open reads, seeks and reports a length. It also checks that reads stop at the end of the file,
 * and that the final length is set only once that handle is closed.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JiFileSysTest {

    @Test
    void onlyTheLatestHandleReadsAndTheLengthOutlivesTheClose(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("doc.pdf");
        Files.write(file, "0123456789".getBytes());
        JiFileSys fs = new JiFileSys("viewer", null);
        int first = fs.PDFLJNIASFileSysOpen(file.toString(), 0);
        int latest = fs.PDFLJNIASFileSysOpen(file.toString(), 0);
        byte[] buf = new byte[4];

        // The older handle reads nothing, stays at position 0 and reports -1 as its end.
        assertEquals(0, fs.PDFLJNIASFileSysRead(first, buf, 4));
        assertEquals(0, fs.PDFLJNIASFileSysGetPos(first));
        assertEquals(-1, fs.PDFLJNIASFileSysGetEOF(first));

        assertEquals(10, fs.PDFLJNIASFileSysGetEOF(latest));
        fs.PDFLJNIASFileSysSetPos(latest, 3);
        assertEquals(4, fs.PDFLJNIASFileSysRead(latest, buf, 4));
        assertEquals("3456", new String(buf));
        assertEquals(7, fs.PDFLJNIASFileSysGetPos(latest));
        // only the bytes up to the end of the file are counted
        assertEquals(3, fs.PDFLJNIASFileSysRead(latest, buf, 4));
        assertEquals(0, fs.PDFLJNIASFileSysRead(latest, buf, 4));
        // the stream is read-only, so the new end of the file is refused
        assertThrows(IOException.class, () -> fs.PDFLJNIASFileSysSetEOF(latest, 4));
        assertEquals(10, fs.PDFLJNIASFileSysGetEOF(latest));

        // Closing the older handle leaves the final length at 0; the 10 appears only after the
        // latest handle closes.
        fs.PDFLJNIASFileSysClose(first);
        assertEquals(0, fs.getFinalLength());
        fs.PDFLJNIASFileSysClose(latest);
        assertEquals(10, fs.getFinalLength());
    }
}
