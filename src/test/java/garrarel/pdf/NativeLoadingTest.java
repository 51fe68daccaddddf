package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.peldevo.dli.PDJNI;

import ji.document.DocumentProperties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs in a JVM of its own (surefire forks per class), where no library file was loaded before. */
class NativeLoadingTest {

    @AfterEach
    void optionOff() {
        System.clearProperty(DocumentProperties.PDF_NATIVE_LOADING);
    }

    @Test
    void onlyTheJniLibraryIsLoadedFromJavaAndInitLibsLoadsTheOthersUntilCleaned(@TempDir Path dir) throws Exception {
        TestViewer.clearHome();
        System.setProperty(DocumentProperties.PDF_NATIVE_LOADING, "true");
        TestViewer viewer = new TestViewer();

        assertNull(viewer.decoder.renderPage(viewer.request(TestViewer.blankPdf(dir)), TestViewer.PATH, 96));
        // refused by the licence check, so initLibs reported the library OK
        assertEquals(1, viewer.decoder.getLastErrorCode());
        assertTrue(TestViewer.isMapped("libPDFLJNI100.so"));
        // cleanLibraries called deinitLibs, which closed the files that initLibs opened
        assertFalse(PDJNI.isLibraryOK());
        assertFalse(TestViewer.isMapped("libDL100PDFL.so"));
    }
}
