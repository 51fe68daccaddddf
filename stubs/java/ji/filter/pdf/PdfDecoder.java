package ji.filter.pdf;

import ji.annotate.AnnotationHost;
import ji.annotate.AnnotationList;
import ji.document.DocumentPanel;
import ji.filter.DecodeRequest;
import ji.filter.search.SearchListener;
import ji.filter.search.SearchQuery;
import ji.image.Dib;
import ji.image.PageInfo;
import ji.logging.jiLogger;

/**
 * Stand-in for the viewer's PDF decoder plug-in type: the calls the viewer makes on a decoder.
 */
public interface PdfDecoder {

    void setLogger(jiLogger logger);

    void initDocument(String viewerPath, DocumentPanel panel);

    /** The page's header, or null when the page cannot be decoded. */
    PageInfo renderPage(DecodeRequest params, String viewerPath, double resolution) throws Exception;

    Dib fillDib(Dib dib, DecodeRequest params, String viewerPath) throws Exception;

    AnnotationList getAnnotations(String viewerPath, PageInfo page, AnnotationHost host, int pageNumber) throws Exception;

    void searchPage(SearchQuery query, SearchListener listener, PageInfo page, String viewerPath, int pageNumber) throws Exception;

    void closeLibrary();

    int getLastErrorCode();

    String getLastError();
}
