package startji.zip;

/**
 * Stand-in for the viewer's extraction callback.
 */
public interface ExtractCallback {

    /** True when the existing file is a library loaded in this process, so it is not replaced. */
    boolean isLibraryInUse(String file);
}
