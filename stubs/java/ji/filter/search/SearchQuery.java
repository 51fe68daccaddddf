package ji.filter.search;

/**
 * Stand-in for the viewer's search query: one or more terms, each a word or phrase.
 */
public class SearchQuery {

    private final String[] terms;
    private final boolean matchCase;
    private final boolean wholeWord;

    public SearchQuery(String[] terms, boolean matchCase, boolean wholeWord) {
        this.terms = terms;
        this.matchCase = matchCase;
        this.wholeWord = wholeWord;
    }

    public String getText() {
        return terms[0];
    }

    public String[] getTerms() {
        return terms;
    }

    public boolean hasMultipleTerms() {
        return terms.length > 1;
    }

    public boolean isMatchCase() {
        return matchCase;
    }

    public boolean isWholeWord() {
        return wholeWord;
    }
}
