package garrarel.pdf;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** A test behind the licence check, with a viewer whose library is closed after each test. */
abstract class LicensedTest {

    @TempDir
    Path dir;
    TestViewer viewer = new TestViewer();

    @BeforeAll
    static void licensed() throws Exception {
        TestViewer.behindTheLicence();
    }

    @AfterEach
    void closeLibrary() {
        viewer.decoder.closeLibrary();
    }
}
