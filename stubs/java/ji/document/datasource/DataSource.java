package ji.document.datasource;

/**
 * Stand-in for the viewer's document data.
 */
public interface DataSource {

    long getLength();

    /** Writes the whole document to fileName. */
    void writeTo(String fileName, String viewerPath, boolean overwrite) throws Exception;
}
