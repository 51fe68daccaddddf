package ji.util;

/**
 * Stand-in for the viewer's configuration: every option is a Java system property named by its
 * DocumentProperties key. The viewer path is not used.
 */
public class Config {

    public static boolean isEnabled(String key, String viewerPath) {
        return Boolean.getBoolean(key);
    }

    public static boolean hasFlag(String viewerPath, String key) {
        return Boolean.getBoolean(key);
    }

    public static long getLong(String key, String viewerPath) {
        return Long.getLong(key, 0L);
    }

    /** The viewer's home folder (property ji.home), holding its library, cache and temp folders. */
    public static String getHome() {
        return System.getProperty("ji.home", System.getProperty("user.home") + "/.jiviewer");
    }
}
