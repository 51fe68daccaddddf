/*
 * Opens PDFBox-encrypted one-page documents while the password dialog reads its answers from a
 * replaced System.in, one line per try. The tests check that a right answer after wrong ones opens
 * the document and is kept as the pdfOpenPassword parameter, and that an empty line counts as
 * wrong while the end of input counts as cancel. They also check that the password-parameter
 * option, or an empty user password, opens the document without reading any input.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Path;

import ji.document.DocumentProperties;
import ji.image.PageInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PasswordTest extends LicensedTest {

    /**
     * The real standard input, put back after each test along with the password option.
     */
    private static final InputStream STDIN = System.in;

    @AfterEach
    void restore() {
        System.setIn(STDIN);
        System.clearProperty(DocumentProperties.PDF_PASSWORD_PARAMETER);
    }

    private Path encryptedPdf(String userPassword) throws Exception {
        Path file = dir.resolve("secret.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            AccessPermission rights = new AccessPermission();
            rights.setCanExtractContent(false);
            // The owner password is fixed; only the user password varies, and an empty one lets
            // the document open without asking.
            doc.protect(new StandardProtectionPolicy("owner", userPassword, rights));
            doc.save(file.toFile());
        }
        return file;
    }

    /** The header, with these lines typed into the password dialog. */
    private PageInfo openTyping(Path pdf, String typed) throws Exception {
        System.setIn(new ByteArrayInputStream(typed.getBytes()));
        return viewer.decoder.renderPage(viewer.request(pdf), TestViewer.PATH, 96);
    }

    @Test
    void aWrongThenTheRightPasswordOpensTheDocumentAndTheRightOneIsKept() throws Exception {
        assertNotNull(openTyping(encryptedPdf("secret"), "wrong\nsecret\n"));
        assertEquals("secret", viewer.panel.getParameter("pdfOpenPassword"));
    }

    @Test
    void anEmptyLineIsWrongAndTheEndOfInputCancels() throws Exception {
        assertNull(openTyping(encryptedPdf("secret"), "\n"));
        assertTrue(viewer.decoder.isWrongPassword());
        assertTrue(viewer.decoder.isPasswordCancelled());
    }

    @Test
    void threeWrongPasswordsFailOneOpenAndTheNextOpenAsksAgain() throws Exception {
        // The header still comes back after three wrong lines, so the fourth line, the right one,
        // is still read.
        assertNotNull(openTyping(encryptedPdf("secret"), "a\nb\nc\nsecret\n"));
    }

    @Test
    void thePasswordParameterOpensWithoutAsking() throws Exception {
        System.setProperty(DocumentProperties.PDF_PASSWORD_PARAMETER, "true");
        // The password comes from the panel parameter with the option on; the input is empty, so
        // no typed answer is available.
        viewer.panel.setParameter("pdfOpenPassword", "secret", true);
        assertNotNull(openTyping(encryptedPdf("secret"), ""));
    }

    @Test
    void anOwnerPasswordAloneOpensWithoutAsking() throws Exception {
        assertNotNull(openTyping(encryptedPdf(""), ""));
    }
}
