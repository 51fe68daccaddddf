/*
 * Draws two PDFBox-made letter pages, the second turned by /Rotate 90, into Dibs through the
 * header-then-fillDib sequence in fill, and checks pixel colours at known points. The cases cover
 * full-colour, grayscale and mono depths, three-byte pixels with swapped channels, drawing in
 * strips under a small ji.bufferLimit, and progress events from 0 to 100. They also cover an abort
 * from inside a progress event, which stops the drawing partway. Options live in system properties
 * that are cleared after each test.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.peldevo.dli.ASRealMatrix;
import com.peldevo.dli.ASRealRect;
import com.peldevo.dli.PDFLException;

import ji.document.DocumentProperties;
import ji.filter.DecodeRequest;
import ji.image.Dib;
import ji.image.PageInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Pages with a black square of 2 by 2 inches one inch from the top-left corner and a red bar near
 * the bottom right; at 96 dpi the square covers pixels 96 to 287 both ways.
 */
class RenderTest extends LicensedTest {

    private static final int BLACK = 0x000000;
    private static final int WHITE = 0xffffff;

    Path pdf;

    @BeforeEach
    void makePdf() throws Exception {
        pdf = dir.resolve("shapes.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int rotation : new int[] {0, 90}) {
                PDPage page = new PDPage();
                page.setRotation(rotation);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.setNonStrokingColor(0f, 0f, 0f);
                    // 72 points is one inch; the top edge at 576 + 144 = 720 points lies one inch
                    // below the 792-point top of the page, so at 96 dpi the square fills pixels 96
                    // to 287 both ways.
                    content.addRect(72, 576, 144, 144);
                    content.fill();
                    content.setNonStrokingColor(1f, 0f, 0f);
                    // The bar spans 360 to 504 points across and 72 to 144 up, which is pixels 480
                    // to 671 across and 864 to 959 down, so 576,912 lies inside it.
                    content.addRect(360, 72, 144, 72);
                    content.fill();
                }
            }
            doc.save(pdf.toFile());
        }
    }

    @AfterEach
    void resetOptions() {
        for (String key : new String[] {"ji.bufferLimit", DocumentProperties.PDF_THREE_BYTE_PIXELS, DocumentProperties.PDF_SWAP_RGB,
                DocumentProperties.PDF_PROGRESS_DELAY}) {
            System.clearProperty(key);
        }
    }

    private DecodeRequest request(int page, int depth) {
        DecodeRequest request = viewer.request(pdf);
        request.pageNumber = page;
        request.colorSettings = depth;
        return request;
    }

    /** The page's header, then the page filled into a Dib of its size. */
    private BufferedImage fill(DecodeRequest request) throws Exception {
        PageInfo header = viewer.decoder.renderPage(request, TestViewer.PATH, 96);
        // fillDib reads the header from the request, so it is stored there first.
        request.pageInfo = header;
        Dib dib = viewer.decoder.fillDib(new Dib(header.getWidth(), header.getHeight()), request, TestViewer.PATH);
        return dib.toImage();
    }

    private static int rgb(BufferedImage image, int x, int y) {
        // Drops the alpha byte so that pixels compare with the 24-bit constants.
        return image.getRGB(x, y) & 0xffffff;
    }

    @Test
    void aColourPageIsDrawnWhereThePageGeometryPutsItWithProgressFrom0To100() throws Exception {
        List<String> progress = new ArrayList<>();
        DecodeRequest request = request(1, 0);
        request.statusListener = event -> {
            if (event.getType() == 4) {
                progress.add(event.getText()); // the decoder reuses its progress event
            }
        };
        BufferedImage image = fill(request);

        assertEquals(BLACK, rgb(image, 96, 96));
        assertEquals(BLACK, rgb(image, 287, 287));
        assertEquals(WHITE, rgb(image, 288, 192));
        assertEquals(WHITE, rgb(image, 192, 90));
        assertEquals(0xff0000, rgb(image, 576, 912));
        assertEquals(WHITE, rgb(image, 815, 1055));
        assertEquals("0", progress.get(0));
        assertEquals("100", progress.get(progress.size() - 1));
    }

    @Test
    void threeBytePixelsAndTheSwapOptionTurnRedToBlue() throws Exception {
        System.setProperty(DocumentProperties.PDF_THREE_BYTE_PIXELS, "true");
        System.setProperty(DocumentProperties.PDF_SWAP_RGB, "true");
        // The options are set before initDocument is called again for the same panel.
        viewer.decoder.initDocument(TestViewer.PATH, viewer.panel);
        BufferedImage image = fill(request(1, 0));

        // The bar's red comes out as 0x0000ff; black and white look the same either way.
        assertEquals(0x0000ff, rgb(image, 576, 912));
        assertEquals(BLACK, rgb(image, 192, 192));
        assertEquals(WHITE, rgb(image, 400, 400));
    }

    @Test
    void aGrayPageIsDrawnIntoTheDibsBufferOrInStripsUnderASmallLimit() throws Exception {
        // First with no limit, then with 300000, which makes the page be drawn in strips.
        for (String limit : new String[] {null, "300000"}) {
            if (limit != null) {
                System.setProperty("ji.bufferLimit", limit);
            }
            BufferedImage image = fill(request(1, 8));
            assertEquals(BufferedImage.TYPE_BYTE_GRAY, image.getType());
            assertEquals(BLACK, rgb(image, 96, 96));
            assertEquals(WHITE, rgb(image, 300, 300));
            assertEquals(WHITE, rgb(image, 815, 1055));
        }
    }

    @Test
    void aMonoPageHasInkOnlyWhereTheShapesAre() throws Exception {
        BufferedImage image = fill(request(1, 1));

        // 100,280 lies inside the square near its lower left, and 576,912 lies inside the red bar.
        assertEquals(BLACK, rgb(image, 100, 280));
        assertEquals(BLACK, rgb(image, 576, 912));
        assertEquals(WHITE, rgb(image, 300, 300));
        assertEquals(WHITE, rgb(image, 50, 1000));
    }

    @Test
    void stripsGiveTheSameImageAsOneStripAndARotatedPageComesOutTurned() throws Exception {
        BufferedImage whole = fill(request(2, 0));
        System.setProperty("ji.bufferLimit", "300000");
        BufferedImage strips = fill(request(2, 0));

        assertEquals(1056, whole.getWidth());
        // On the turned page the square's 576 to 720 points up become 768 to 959 pixels across,
        // and its 72 to 216 points across become 96 to 287 down, so 864,192 is inside and 192,192
        // is not.
        assertEquals(BLACK, rgb(whole, 864, 192));
        assertEquals(WHITE, rgb(whole, 192, 192));
        for (int y = 0; y < whole.getHeight(); y++) {
            for (int x = 0; x < whole.getWidth(); x++) {
                assertEquals(whole.getRGB(x, y), strips.getRGB(x, y), x + "," + y);
            }
        }
    }

    @Test
    void abortFromAProgressEventStopsAtTheNextStripAndKeepsTheRowsDrawn() throws Exception {
        System.setProperty("ji.bufferLimit", "300000");
        // The small limit gives several strips, so an abort can land between them.
        System.setProperty(DocumentProperties.PDF_PROGRESS_DELAY, "-1");
        DecodeRequest request = request(1, 0);
        request.statusListener = event -> {
            if (event.getType() == 9) {
                pause(); // a slow viewer, so that the first strip's progress is reported
            } else if (event.getType() == 4 && !event.getText().equals("0") && !event.getText().equals("100")) {
                viewer.decoder.abort();
            }
        };
        BufferedImage image = fill(request);

        assertTrue(viewer.decoder.isCancelled());
        // The top rows were drawn before the abort and show the white page.
        assertEquals(WHITE, rgb(image, 400, 10));
        // never drawn
        assertEquals(BLACK, rgb(image, 400, 1000));
    }

    @Test
    void drawingToAFileIsRefusedForARealMatrixThatOnlyMemoryDrawingTakes() {
        // A page object built on a new eight-byte array; the call is expected to throw
        // PDFLException when given a default ASRealMatrix and ASRealRect.
        com.peldevo.dli.PDPage page = new com.peldevo.dli.PDPage(new byte[8]);
        assertThrows(PDFLException.class, () -> page.drawContentsToFile(null, 0, new ASRealMatrix(), 96, 0, null, 8, 0, new ASRealRect(), null,
                dir.resolve("page.raw").toString(), null, null));
    }

    /**
     * Sleeps 150 ms; if interrupted, it sets the thread's interrupt flag again and returns early.
     */
    private static void pause() {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
