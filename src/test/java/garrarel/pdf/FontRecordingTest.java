/*
 * With the font-recording option on, a header for a blank page leaves the names of the files in
 * the library's Font and CMap folders in the static fields fontFiles and cmapFiles, which
 * TestViewer.field reads with a null target.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;

import ji.document.DocumentProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FontRecordingTest {

    @Test
    void theFontAndCMapListsComeFromTheInstalledFolders(@TempDir Path dir) throws Exception {
        TestViewer.behindTheLicence();
        TestViewer.clearHome();
        // The folders are filled before the viewer is created and the page rendered, each with one
        // empty file whose name alone is recorded.
        Files.createDirectories(TestViewer.libraryFolder().resolve("Font"));
        Files.createDirectories(TestViewer.libraryFolder().resolve("CMap"));
        Files.createFile(TestViewer.libraryFolder().resolve("Font/Serif.otf"));
        Files.createFile(TestViewer.libraryFolder().resolve("CMap/UniJIS-UTF16-H"));
        System.setProperty(DocumentProperties.PDF_FONT_RECORDING, "true");
        TestViewer viewer = new TestViewer();

        assertNotNull(viewer.decoder.renderPage(viewer.request(TestViewer.blankPdf(dir)), TestViewer.PATH, 96));
        assertArrayEquals(new String[] {"Serif.otf"}, (String[]) TestViewer.field(null, "fontFiles"));
        assertArrayEquals(new String[] {"UniJIS-UTF16-H"}, (String[]) TestViewer.field(null, "cmapFiles"));
        viewer.decoder.closeLibrary();
    }
}
