/*
 * Drives the first-use install of the native library from an emptied viewer home. Each renderPage
 * fetches the jpd.v1 archive from the code base, or uses a cached jpd.zip, then installs and maps
 * the library files. The licence then refuses it with error code 1, after which the library
 * folder, temp and cache are left empty. A code base without the archive gives error code 2 and
 * installs nothing.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import ji.util.NativeLibraries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryInstallTest {

    /**
     * Read when each test instance is created, so the after-each hook can put back whatever code
     * base the run was given.
     */
    private final String codeBase = System.getProperty("ji.codebase");

    @TempDir
    Path dir;

    @BeforeEach
    void emptyHome() throws Exception {
        TestViewer.clearHome();
    }

    @AfterEach
    void restoreCodeBase() {
        System.setProperty("ji.codebase", codeBase);
    }

    @Test
    void firstUseDownloadsInstallsAndLoadsTheLibraryThenTheLicenceRefusesAndCleansUp() throws Exception {
        TestViewer viewer = new TestViewer();
        Path pdf = TestViewer.blankPdf(dir);
        // The second pass repeats the whole path, showing that the cleanup leaves a state in which
        // installing works again.
        for (int call = 0; call < 2; call++) {
            assertNull(viewer.decoder.renderPage(viewer.request(pdf), TestViewer.PATH, 96));
            assertEquals(1, viewer.decoder.getLastErrorCode());
            assertTrue(viewer.decoder.getLastError().contains("PDF Decoder (jpd.v1)"), viewer.decoder.getLastError());
            assertTrue(viewer.decoder.getLastError().contains(NativeLibraries.getPlatformName()));
            assertTrue(TestViewer.isMapped("libPDFLJNI100.so"));
            assertTrue(TestViewer.isMapped("libDL100PDFL.so"));
            assertEquals(0, Files.list(TestViewer.libraryFolder()).filter(Files::isRegularFile).count());
            assertEquals(0, Files.list(TestViewer.home().resolve("temp")).count());
            assertEquals(0, Files.list(TestViewer.home().resolve("cache")).count());
        }
    }

    @Test
    void aCachedArchiveIsUsedWithoutDownloadWhenOnlyTheFontsAreMissing() throws Exception {
        TestViewer.installLibrariesWithoutFonts();
        Files.createDirectories(TestViewer.home().resolve("cache"));
        Files.copy(Path.of("target/codebase/jpd.v1"), TestViewer.home().resolve("cache/jpd.zip"));
        // The code base now points at the empty temp folder, so a download would fail with code 2;
        // code 1 shows that the cached archive was used instead.
        System.setProperty("ji.codebase", dir.toString());
        TestViewer viewer = new TestViewer();

        assertNull(viewer.decoder.renderPage(viewer.request(TestViewer.blankPdf(dir)), TestViewer.PATH, 96));
        assertEquals(1, viewer.decoder.getLastErrorCode());
    }

    @Test
    void aCodeBaseWithoutTheArchiveFailsTheDownload() throws Exception {
        System.setProperty("ji.codebase", dir.toString());
        TestViewer viewer = new TestViewer();

        assertNull(viewer.decoder.renderPage(viewer.request(TestViewer.blankPdf(dir)), TestViewer.PATH, 96));
        assertEquals(2, viewer.decoder.getLastErrorCode());
        assertTrue(viewer.decoder.getLastError().startsWith("PDF Decoder: "));
        // The message names the archive path that could not be fetched.
        assertTrue(viewer.decoder.getLastError().contains(dir.resolve("jpd.v1").toString()));
        assertFalse(Files.exists(TestViewer.libraryFolder().resolve("libPDFLJNI100.so")));
    }
}
