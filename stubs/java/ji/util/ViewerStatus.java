package ji.util;

/**
 * Stand-in for the viewer's status bar: status lines are printed to standard output.
 */
public class ViewerStatus {

    public static void setStatus(String text) {
        if (!Utils.isEmpty(text)) {
            System.out.println("[status] " + text);
        }
    }

    public static void setBusy(boolean isBusy, int messageId, String text, Object owner) {
        // no busy cursor in this stand-in
    }

    public static String getLibraryTitle() {
        return "Library";
    }

    public static boolean isStandalone(String viewerPath) {
        return Boolean.getBoolean("ji.standalone");
    }

    /** The folder the viewer downloads its archives from (property ji.codebase). */
    public static String getCodeBase(String viewerPath) {
        return System.getProperty("ji.codebase", "codebase") + "/";
    }
}
