/*
 * Writes a four-page PDF with PDFBox before each test and runs the decoder's searchPage on it
 * through the inherited viewer. A listener records each match as "page: text" together with its
 * vector of highlight rectangles, and keeps the mode the search finished with. addMatch fills both
 * lists together and search clears both, so hits[i] and rectangles[i] belong to the same match.
 * The tests check the reported context and highlight geometry, the case, whole-word and phrase
 * rules, a single-page search, cancelling, and two search options set as system properties, which
 * are cleared after each test.
 */
package garrarel.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ji.document.DocumentProperties;
import ji.document.datasource.FileDataSource;
import ji.filter.search.SearchListener;
import ji.filter.search.SearchQuery;
import ji.image.PageInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Searches without an earlier header: the decoder opens the document through the viewer's panel. */
class SearchTest extends LicensedTest {

    /** The lines of each page, 12-point Helvetica from 72,700 down, 20 points apart. */
    private static final String[][] PAGES = {{"a b c d b c e"}, {"The Quick brown fox jumps over lazy dogs"}, {"foxes and more"},
            {"first line", "second line"}};

    /**
     * Only its dataSource is filled in, by makePdf; the same header is passed to every search.
     */
    PageInfo page = new PageInfo();
    /**
     * Returned by isSearchCancelled; only the cancel test sets it to true.
     */
    boolean cancel;
    final List<String> hits = new ArrayList<>();
    final List<Vector<?>> rectangles = new ArrayList<>();
    /**
     * Stays -1 until searchFinished reports a mode: 1 after a full search, 3 after a cancelled
     * one.
     */
    int finished = -1;

    final SearchListener listener = new SearchListener() {
        public boolean isSearchCancelled(SearchQuery query) {
            return cancel;
        }

        // pageNumber arrives 1-based here, so the second PDF page is reported as 2.
        public void addMatch(int pageNumber, Vector found, String text, SearchQuery query, int kind, double resolution) {
            hits.add(pageNumber + ": " + text);
            rectangles.add(found);
        }

        public void publishResults(SearchQuery query) {
        }

        public void setProgress(double percent, SearchQuery query) {
        }

        public void pageSearched(SearchQuery query, double percent, int pageNumber, boolean found) {
        }

        public void searchFinished(SearchQuery query, int pageNumber, int mode) {
            finished = mode;
        }
    };

    @BeforeEach
    void makePdf() throws Exception {
        Path file = dir.resolve("text.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (String[] lines : PAGES) {
                PDPage pdfPage = new PDPage();
                doc.addPage(pdfPage);
                try (PDPageContentStream content = new PDPageContentStream(doc, pdfPage)) {
                    content.beginText();
                    // Size 12 with leading 20, starting at 72,700, puts the baseline of each
                    // page's first line at y 700, which the highlight test checks, and any second
                    // line at 680.
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    content.setLeading(20);
                    content.newLineAtOffset(72, 700);
                    for (String line : lines) {
                        content.showText(line);
                        // newLine after each line starts the next one 20 points lower, so page 4
                        // has two separate text lines.
                        content.newLine();
                    }
                    content.endText();
                }
            }
            doc.save(file.toFile());
        }
        // Set only after the document is saved and closed, so the decoder reads the finished file.
        page.dataSource = new FileDataSource(file.toString());
    }

    @AfterEach
    void resetOptions() {
        // The decoder reads these options from system properties, so without this they would stay
        // set for later tests.
        System.clearProperty(DocumentProperties.PDF_UNICODE_SEARCH);
        System.clearProperty(DocumentProperties.PDF_LIBRARY_WORD_SPLIT);
    }

    /**
     * A pageNumber of -1 searches every page, and a page number searches only that page. The
     * returned list is the shared hits list, so the next call clears it.
     */
    private List<String> search(String text, boolean matchCase, boolean wholeWord, int pageNumber) throws Exception {
        hits.clear();
        rectangles.clear();
        // The whole phrase goes in as one keyword string; the tests show that it is matched word
        // by word.
        viewer.decoder.searchPage(new SearchQuery(new String[] {text}, matchCase, wholeWord), listener, page, TestViewer.PATH, pageNumber);
        return hits;
    }

    @Test
    void aWordOnPageTwoIsReportedWithItsHighlightAndFourWordsOfContext() throws Exception {
        // The reported text is the matched words followed by up to four further words of the page.
        assertEquals(List.of("2: brown fox jumps over lazy"), search("brown", false, false, -1));
        assertEquals(1, finished);
        // x, y, right and top in page points, y up from the bottom of the page
        Rectangle highlight = (Rectangle) rectangles.get(0).get(0);
        // The limits on x and on width minus x, which is the word's width, are loose because they
        // depend on Helvetica's glyph widths.
        assertTrue(highlight.x > 72 + 50 && highlight.x < 72 + 70, highlight.toString());
        assertTrue(highlight.width - highlight.x > 25 && highlight.width - highlight.x < 40, highlight.toString());
        assertEquals(700, highlight.y);
        // The top is the 700 baseline plus the 12-point font size.
        assertEquals(712, highlight.height);
    }

    @Test
    void aPhraseMatchesAcrossWordsAgainAfterAnotherWord() throws Exception {
        // "b c" occurs twice in "a b c d b c e"; the second hit has only "e" left as context.
        assertEquals(List.of("1: b c d b c e", "1: b c e"), search("b c", false, false, -1));
        // one highlight for both words of a line
        assertEquals(1, rectangles.get(1).size());
        Rectangle both = (Rectangle) rectangles.get(1).get(0);
        assertTrue(both.width - both.x > 10, both.toString());
    }

    @Test
    void aPhraseOverTwoLinesGetsAHighlightPerLine() throws Exception {
        // "line" ends the first line and "second" starts the next, so the match crosses lines and
        // its context stops at the end of the page's text.
        assertEquals(List.of("4: line second line"), search("line second", false, false, -1));
        assertEquals(2, rectangles.get(0).size());
    }

    @Test
    void wordsMatchByCaseWholeWordAndPlaceInThePhrase() throws Exception {
        assertEquals(1, search("quick", false, false, -1).size());
        assertEquals(0, search("quick", true, false, -1).size());
        // Without whole word, "fox" matches on page 2 and also inside "foxes" on page 3.
        assertEquals(2, search("fox", false, false, -1).size());
        // Whole word drops the "foxes" hit on page 3.
        assertEquals(List.of("2: fox jumps over lazy dogs"), search("fox", false, true, -1));
        // a single keyword may sit inside a word
        assertEquals(List.of("2: brown fox jumps over lazy"), search("row", false, false, -1));
        // the first of several keywords ends a word and the last begins one, the middle ones are whole
        assertEquals(List.of("2: brown fox jumps over lazy dogs"), search("own fox jum", false, false, -1));
        // "ox" is a middle keyword, which must be a whole word, so it does not match "fox".
        assertEquals(0, search("own ox jum", false, false, -1).size());
        // With whole word on, "own" and "jum" must also be whole words.
        assertEquals(0, search("own fox jum", false, true, -1).size());
    }

    @Test
    void aPageNumberLimitsTheSearchToThatPage() throws Exception {
        // The "fox" on page 2 is not reported.
        assertEquals(List.of("3: foxes and more"), search("fox", false, false, 3));
    }

    @Test
    void aCancelledSearchFinishesWithMode3() throws Exception {
        cancel = true;
        // No match is reported once isSearchCancelled answers true.
        assertEquals(0, search("fox", false, false, -1).size());
        assertEquals(3, finished);
    }

    @Test
    void theUnicodeAndLibraryWordSplitOptionsFindTheSameHits() throws Exception {
        // With both options on together, the search must give the same hits as the default
        // searches above.
        System.setProperty(DocumentProperties.PDF_UNICODE_SEARCH, "true");
        System.setProperty(DocumentProperties.PDF_LIBRARY_WORD_SPLIT, "true");
        assertEquals(List.of("1: b c d b c e", "1: b c e"), search("b c", false, false, -1));
        assertEquals(List.of("2: brown fox jumps over lazy"), search("brown", false, false, -1));
    }
}
