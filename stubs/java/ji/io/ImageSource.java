package ji.io;

/**
 * Stand-in for the viewer's image source: names the document being shown.
 */
public interface ImageSource {

    String getName(String viewerPath);
}
