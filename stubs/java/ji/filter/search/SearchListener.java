package ji.filter.search;

import java.util.Vector;

/**
 * Stand-in for the viewer's search listener, implemented by the viewer's part.
 */
public interface SearchListener {

    boolean isSearchCancelled(SearchQuery query);

    /** One hit: its highlight rectangles (x, y, right, bottom) at the given resolution, and its text. */
    void addMatch(int page, Vector rectangles, String text, SearchQuery query, int kind, double resolution);

    void publishResults(SearchQuery query);

    void setProgress(double percent, SearchQuery query);

    void pageSearched(SearchQuery query, double percent, int page, boolean found);

    void searchFinished(SearchQuery query, int page, int mode);
}
