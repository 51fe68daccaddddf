/*
 * Checks what each release call on the decoder undoes, by comparing native document, client and
 * file-system counts before and after, and by watching shared state. closeDocument drops only the
 * open document, and closeLibrary brings all three counts back. dispose makes the colour-depth
 * setting be read again, and releaseStaticResource empties the static render buffer.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.peldevo.dli.PDJNI;

import ji.filter.DecodeRequest;
import ji.image.Dib;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CloseTest extends LicensedTest {

    @AfterEach
    void defaultDepth() {
        // One test sets the colour depth as a system property, so it is cleared here to keep it
        // from reaching later tests.
        System.clearProperty("ji.colorDepth");
    }

    @Test
    void closeDocumentKeepsTheLibraryAndTheNextHeaderOpensTheDocumentAgain() throws Exception {
        DecodeRequest request = viewer.request(TestViewer.blankPdf(dir));
        int docs = PDJNI.getDocCount();
        int clients = PDJNI.getClientCount();
        viewer.decoder.renderPage(request, TestViewer.PATH, 96);
        assertEquals(docs + 1, PDJNI.getDocCount());

        viewer.decoder.closeDocument();
        assertEquals(docs, PDJNI.getDocCount());
        assertNotNull(viewer.decoder.renderPage(request, TestViewer.PATH, 96));
        assertEquals(docs + 1, PDJNI.getDocCount());
        // One client more than at the start, not two: reopening after closeDocument uses the
        // library client still running from the first header.
        assertEquals(clients + 1, PDJNI.getClientCount());
    }

    @Test
    void closeLibraryClosesTheDocumentReleasesTheFileSystemAndTerminatesTheLibrary() throws Exception {
        int docs = PDJNI.getDocCount();
        int clients = PDJNI.getClientCount();
        int fileSystems = PDJNI.getFileSysCount();
        viewer.decoder.renderPage(viewer.request(TestViewer.blankPdf(dir)), TestViewer.PATH, 96);
        assertEquals(fileSystems + 1, PDJNI.getFileSysCount());

        viewer.decoder.closeLibrary();
        assertEquals(docs, PDJNI.getDocCount());
        assertEquals(clients, PDJNI.getClientCount());
        assertEquals(fileSystems, PDJNI.getFileSysCount());
    }

    @Test
    void disposeDropsTheSharedSettings() throws Exception {
        DecodeRequest request = viewer.request(TestViewer.blankPdf(dir));
        viewer.decoder.renderPage(request, TestViewer.PATH, 96);
        System.setProperty("ji.colorDepth", "8");
        // Still full colour although the property now asks for 8 bits, because the settings read
        // by the first header are kept.
        assertEquals("PDF 10 (Full color)", viewer.decoder.renderPage(request, TestViewer.PATH, 96).description);

        viewer.decoder.dispose();
        // After dispose the property is read again and gives grayscale.
        assertEquals("PDF 10 (Grayscale)", viewer.decoder.renderPage(request, TestViewer.PATH, 96).description);
    }

    @Test
    void releaseStaticResourceDropsTheSharedRenderBuffer() throws Exception {
        DecodeRequest request = viewer.request(TestViewer.blankPdf(dir));
        request.pageInfo = viewer.decoder.renderPage(request, TestViewer.PATH, 96);
        viewer.decoder.fillDib(new Dib(request.pageInfo.getWidth(), request.pageInfo.getHeight()), request, TestViewer.PATH);
        // The buffer is a static field shared by all decoders; filling a page leaves data in it.
        assertNotNull(jiPdfDecoder.imageBuffer.data);

        jiPdfDecoder.releaseStaticResource();
        assertNull(jiPdfDecoder.imageBuffer.data);
    }
}
