/*
 * Runs a fixed sequence of calls on one decoder bound to one DocumentPanel: a logger,
 * initDocument, renderPage for the page header, fillDib into a Dib of the header's size,
 * getAnnotations for page 1, an optional page search, and closeLibrary at the end. A single
 * DecodeRequest carries the panel and the file source through every call, and gains the header in
 * pageInfo before fillDib needs it. All output goes to standard out; exit status 2 means no
 * arguments were given and 1 means the header failed.
 */
package example;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import garrarel.pdf.jiPdfDecoder;

import ji.annotate.AnnotationList;
import ji.document.DocumentPanel;
import ji.document.datasource.FileDataSource;
import ji.filter.DecodeRequest;
import ji.filter.pdf.PdfDecoder;
import ji.filter.search.SearchListener;
import ji.filter.search.SearchQuery;
import ji.image.Dib;
import ji.image.PageInfo;
import ji.logging.jiLogger;

/**
 * Does the viewer's part, and no more: opens the PDF named on the command line in a DocumentPanel
 * and asks the decoder for its first page: the header, the page as a PNG beside the PDF, its notes
 * and the hits of the words given after the resolution. The viewer's home and code base are
 * folders of the build unless the properties ji.home and ji.codebase say otherwise.
 */
public class ViewPdf {

    /**
     * Passed as the viewer path to every decoder call, so they all refer to the same viewer.
     */
    private static final String VIEWER = "example";

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: ViewPdf <file.pdf> [resolution (96)] [word ...]");
            System.exit(2);
        }
        // Each property is set only when it was not already given with -D, and before the panel
        // and decoder are created.
        System.setProperty("ji.home", System.getProperty("ji.home", "target/viewer-home"));
        System.setProperty("ji.codebase", System.getProperty("ji.codebase", "target/codebase"));
        File pdf = new File(args[0]);
        // The second argument, when present, must parse as a number; otherwise parseDouble throws
        // and the run stops.
        double resolution = args.length > 1 ? Double.parseDouble(args[1]) : 96;

        DocumentPanel panel = new DocumentPanel(VIEWER);
        PdfDecoder decoder = new jiPdfDecoder();
        decoder.setLogger(new jiLogger() {
            public void log(String message) {
                System.out.println("[decoder] " + message);
            }

            public void log(String message, Throwable th) {
                System.out.println("[decoder] " + message + ": " + th);
            }
        });
        decoder.initDocument(VIEWER, panel);
        DecodeRequest request = new DecodeRequest();
        FileDataSource source = new FileDataSource(pdf.getPath());
        request.viewer = panel;
        request.dataSource = source;
        request.imageSource = source;
        // A null header means failure; the decoder's last error code and text then say why.
        PageInfo page = decoder.renderPage(request, VIEWER, resolution);
        if (page == null) {
            System.out.println("error " + decoder.getLastErrorCode() + ": " + decoder.getLastError());
            System.exit(1);
        }
        System.out.println(page.description + ", " + page.getWidth() + " x " + page.getHeight() + " pixels at "
                + page.getResolution() + " dpi, page 1 of " + page.getPageCount());

        request.pageInfo = page;
        Dib dib = decoder.fillDib(new Dib(page.getWidth(), page.getHeight()), request, VIEWER);
        // Swaps a trailing .pdf for .png, or appends .png when the name has no such ending:
        // doc.pdf gives doc.png, and doc.PDF gives doc.PDF.png because the match is case
        // sensitive.
        File png = new File(pdf.getPath().replaceFirst("(\\.pdf)?$", ".png"));
        ImageIO.write(dib.toImage(), "png", png);
        System.out.println("page saved as " + png);

        AnnotationList notes = decoder.getAnnotations(VIEWER, page, panel, 1);
        for (int i = 0; i < notes.size(); i++) {
            System.out.println(notes.get(i));
        }

        if (args.length > 2) {
            String[] words = Arrays.copyOfRange(args, 2, args.length);
            // Only addMatch prints; isSearchCancelled always answers false, so the search is never
            // stopped from here.
            decoder.searchPage(new SearchQuery(words, false, false), new SearchListener() {
                public boolean isSearchCancelled(SearchQuery query) {
                    return false;
                }

                public void addMatch(int pageNumber, Vector rectangles, String text, SearchQuery query, int kind, double dpi) {
                    System.out.println("hit on page " + pageNumber + ": " + text + " " + rectangles);
                }

                public void publishResults(SearchQuery query) {
                }

                public void setProgress(double percent, SearchQuery query) {
                }

                public void pageSearched(SearchQuery query, double percent, int pageNumber, boolean found) {
                }

                public void searchFinished(SearchQuery query, int pageNumber, int mode) {
                }
            }, page, VIEWER, -1);
        }
        decoder.closeLibrary();
    }
}
