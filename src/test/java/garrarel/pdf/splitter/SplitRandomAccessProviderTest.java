/*
 * Checks SplitRandomAccessProvider over a viewer stream in both modes. A writable source takes
 * writes, gets child files of its own in the same folder, and is deleted on close. A read-only
 * source refuses writes, gives children that read the source itself from its start, and is kept on
 * close.
 */
package garrarel.pdf.splitter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import ji.io.StreamFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pdf.io.RandomAccessChild;

class SplitRandomAccessProviderTest {

    @Test
    void writableSourceMakesChildFilesBesideItAndIsDeletedOnClose(@TempDir Path dir) throws Exception {
        Path source = dir.resolve("abdoc.pdf");
        SplitRandomAccessProvider provider = new SplitRandomAccessProvider(
                StreamFactory.getInstance().openStream(source.toString(), true, false, 0, "viewer"), "viewer", true);
        provider.write("hello world".getBytes(), 0, 11);
        provider.write('!');
        assertEquals(12, provider.length());

        RandomAccessChild child = provider.createChild();
        // matches tests the whole file name, so exactly one file named doc.pdf.child.<digits>.pdf
        // must appear.
        File[] children = dir.toFile().listFiles((d, name) -> name.matches("doc\\.pdf\\.child\\.\\d+\\.pdf"));
        assertEquals(1, children.length);
        child.write("part".getBytes(), 0, 4);
        // The child's 4 bytes go to its own file, not to the source.
        assertEquals(4, children[0].length());
        child.delete();
        assertFalse(children[0].exists());

        // Offset 6 with length 5 of "hello world!" gives "world".
        try (InputStream in = provider.createIndependentInputStream(6, 5)) {
            assertArrayEquals("world".getBytes(), in.readAllBytes());
        }
        provider.seek(0);
        assertEquals('h', provider.read());

        provider.close();
        assertFalse(Files.exists(source));
    }

    @Test
    void readOnlySourceRefusesWritesAndDuplicatesForChildren(@TempDir Path dir) throws Exception {
        Path source = dir.resolve("abdoc.pdf");
        Files.write(source, "hello".getBytes());
        SplitRandomAccessProvider provider = new SplitRandomAccessProvider(
                StreamFactory.getInstance().openStream(source.toString(), false, false, 0, "viewer"), "viewer", true);

        assertThrows(UnsupportedOperationException.class, () -> provider.write('x'));
        assertThrows(UnsupportedOperationException.class, () -> provider.write(new byte[1], 0, 1));
        provider.seek(4);
        RandomAccessChild child = provider.createChild();
        // The provider's position 4 is not shared: the child starts at 0 and reads all five bytes.
        assertEquals(0, child.getFilePointer());
        byte[] buf = new byte[5];
        assertEquals(5, child.read(buf, 0, 5));
        assertArrayEquals("hello".getBytes(), buf);
        assertThrows(UnsupportedOperationException.class, child::delete);
        // Only the source is in the folder, so no child file was made.
        assertEquals(1, dir.toFile().list().length);

        provider.close();
        assertTrue(Files.exists(source));
    }
}
