package ji.res;

/**
 * Stand-in for the viewer's application information.
 */
public class AppInfo {

    public static String getTitle(String viewerPath) {
        return "Viewer";
    }
}
