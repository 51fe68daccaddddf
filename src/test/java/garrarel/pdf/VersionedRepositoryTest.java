/*
 * Checks that, with the ji.versionedRepository option on, the decoder leaves alone a library file
 * already mapped into this process when it expands the libraries again. Two installed library
 * files get the same old modification time, and only one of them is loaded with System.load. A
 * logger records both times at the moment the decoder logs that it has expanded. After a blank
 * page is rendered, the loaded file must still carry the old time, while the other has been
 * written again.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.HashMap;
import java.util.Map;

import ji.logging.jiLogger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VersionedRepositoryTest {

    /**
     * A fixed past time; a file that still has it was not written again.
     */
    private static final FileTime OLD = FileTime.fromMillis(946684800000L);

    @AfterEach
    void optionOff() {
        System.clearProperty("ji.versionedRepository");
    }

    @Test
    void extractionSkipsALibraryFileLoadedInThisProcess(@TempDir Path dir) throws Exception {
        // Starts from an empty home that holds only the built library files.
        TestViewer.clearHome();
        TestViewer.installLibrariesWithoutFonts();
        Path inUse = TestViewer.libraryFolder().resolve("libDL100ACE.so");
        Path other = TestViewer.libraryFolder().resolve("libDL100AGM.so");
        System.load(inUse.toAbsolutePath().toString());
        Files.setLastModifiedTime(inUse, OLD);
        Files.setLastModifiedTime(other, OLD);
        System.setProperty("ji.versionedRepository", "true");
        TestViewer viewer = new TestViewer();

        assertTrue(viewer.decoder.isLibraryInUse(inUse.toString()));
        assertFalse(viewer.decoder.isLibraryInUse(other.toString()));

        // the files are cleaned again after the licence check, so they are looked at once expanded
        Map<Path, FileTime> expanded = new HashMap<>();
        viewer.decoder.setLogger(new jiLogger() {
            public void log(String message) {
                try {
                    if (message.equals("Auto-Update, expanded.")) {
                        expanded.put(inUse, Files.getLastModifiedTime(inUse));
                        expanded.put(other, Files.getLastModifiedTime(other));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            public void log(String message, Throwable th) {
            }
        });
        viewer.decoder.renderPage(viewer.request(TestViewer.blankPdf(dir)), TestViewer.PATH, 96);
        assertEquals(OLD, expanded.get(inUse));
        // If the expanded message is never logged, both times are null, so the first assertion
        // fails as well.
        assertNotEquals(OLD, expanded.get(other));
    }
}
