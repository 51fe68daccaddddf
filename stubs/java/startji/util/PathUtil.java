package startji.util;

/**
 * Stand-in for the viewer's path helpers.
 */
public class PathUtil {

    /** The extension without its dot, or "" when the name has none. */
    public static String getExtension(String path) {
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
