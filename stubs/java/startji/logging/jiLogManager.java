package startji.logging;

/**
 * Stand-in for the viewer's log manager. The trace level is the property ji.trace (0, off, by
 * default); blockTrace silences tracing for a while.
 */
public class jiLogManager {

    public static boolean blockTrace = false;

    public static boolean isTrace(int level) {
        return !blockTrace && Integer.getInteger("ji.trace", 0) >= level;
    }

    public static void handleException(String viewerPath, Throwable th) {
        if (isTrace(1)) {
            th.printStackTrace();
        }
    }
}
