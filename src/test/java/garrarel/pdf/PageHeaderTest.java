/*
 * Asks the decoder for page headers of a three-page PDF and checks the sizes, colour formats, page
 * numbers and file lengths they report. Every header comes from renderPage at a given resolution,
 * with options taken from the request or from system properties. The after-each hook calls dispose
 * before clearing those properties, so the next test reads its settings afresh.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import ji.document.DocumentProperties;
import ji.document.datasource.DataSource;
import ji.filter.DecodeRequest;
import ji.image.PageInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PageHeaderTest extends LicensedTest {

    Path pdf;
    @BeforeEach
    void makePdf() throws Exception {
        pdf = TestViewer.threePagePdf(dir);
    }

    @AfterEach
    void resetOptions() {
        viewer.decoder.dispose();
        System.clearProperty("ji.limitSize");
        System.clearProperty("ji.maxPixels");
        System.clearProperty(DocumentProperties.PDF_DISABLE_FILE_SYSTEM);
    }

    private PageInfo header(DecodeRequest request, double resolution) throws Exception {
        return viewer.decoder.renderPage(request, TestViewer.PATH, resolution);
    }

    @Test
    void aLetterPageAt96DpiIs816By1056PixelsInFullColour() throws Exception {
        // A letter page is 612 by 792 points; at 96 dpi each point is 96 / 72 pixels, giving 816
        // by 1056.
        PageInfo page = header(viewer.request(pdf), 96);

        assertEquals(816, page.getWidth());
        assertEquals(1056, page.getHeight());
        assertEquals(96.0, page.getResolution());
        assertEquals(3, page.getPageCount());
        assertEquals("PDF 10 (Full color)", page.description);
        assertEquals(24, page.bitsPerPixel);
        assertTrue(page.hasAnnotations);
        assertEquals(1, page.physicalPageNumber);
        // read through JiFileSys, the document's file system
        assertEquals(Files.size(pdf), page.fileLength);
    }

    @Test
    void aRotatedPageSwapsItsSides() throws Exception {
        DecodeRequest request = viewer.request(pdf);
        request.pageNumber = 2;
        // Page 2 is turned, so its width and height come out swapped.
        PageInfo page = header(request, 96);

        assertEquals(1056, page.getWidth());
        assertEquals(816, page.getHeight());
        assertFalse(page.hasAnnotations);
    }

    @Test
    void theColourDepthPicksThePixelFormat() throws Exception {
        DecodeRequest request = viewer.request(pdf);
        // colorSettings 8 asks for grayscale at 8 bits per pixel and 1 asks for mono at 1 bit;
        // left at its default, the header is full colour at 24.
        request.colorSettings = 8;
        PageInfo gray = header(request, 96);
        assertEquals("PDF 10 (Grayscale)", gray.description);
        assertEquals(8, gray.bitsPerPixel);

        request.colorSettings = 1;
        PageInfo mono = header(request, 96);
        assertEquals("PDF 10 (Grayscale mono)", mono.description);
        assertEquals(1, mono.bitsPerPixel);
    }

    @Test
    void sizeLimitingLowersTheResolution() throws Exception {
        System.setProperty("ji.limitSize", "true");
        System.setProperty("ji.maxPixels", "1000000");
        PageInfo page = header(viewer.request(pdf), 300);

        // 2550 x 3300 colour pixels count 33,660,000 against 2,000,000: 300 / sqrt(16.83) = 73
        assertEquals(73.0, page.getResolution());
        // 612 points at 73 dpi is 620.5 pixels, reported as 621; 792 points gives exactly 803.
        assertEquals(621, page.getWidth());
        assertEquals(803, page.getHeight());
    }

    @Test
    void aPagePastTheEndIsCappedAndAPageParameterReportsOnePage() throws Exception {
        DecodeRequest request = viewer.request(pdf);
        request.pageNumber = 9;
        // Page 9 of three is capped to 3, and the header still counts all three pages.
        PageInfo capped = header(request, 96);
        assertEquals(3, capped.physicalPageNumber);
        assertEquals(3, capped.getPageCount());
        assertFalse(capped.singlePage);

        request = viewer.request(pdf);
        request.pageParameter = "2";
        // A page parameter picks page 2 alone: the count becomes 1, singlePage is set, and the
        // width is that of the turned page.
        PageInfo single = header(request, 96);
        assertEquals(2, single.physicalPageNumber);
        assertEquals(1, single.getPageCount());
        assertTrue(single.singlePage);
        assertEquals(1056, single.getWidth());
    }

    @Test
    void aSourceThatIsNotAFileIsOpenedFromATempFileAndItsLengthComesFromTheFileSystem() throws Exception {
        byte[] data = Files.readAllBytes(pdf);
        DecodeRequest request = viewer.request(pdf);
        // Its only way to give up its bytes is writeTo, so the document is opened from a file it
        // writes, and fileLength then comes from the file system.
        request.dataSource = new DataSource() {
            public long getLength() {
                return -1; // not known before it is read
            }

            public void writeTo(String fileName, String viewerPath, boolean overwrite) throws Exception {
                Files.write(Path.of(fileName), data);
            }
        };
        assertEquals(data.length, header(request, 96).fileLength);

        viewer.decoder.closeLibrary();
        // With the file system disabled, set after the first library is closed and read by a new
        // viewer, the header's length is the source's own -1.
        System.setProperty(DocumentProperties.PDF_DISABLE_FILE_SYSTEM, "true");
        TestViewer other = new TestViewer();
        request.viewer = other.panel;
        assertEquals(-1, other.decoder.renderPage(request, TestViewer.PATH, 96).fileLength);
        other.decoder.closeLibrary();
    }
}
