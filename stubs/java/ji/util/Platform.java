package ji.util;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the viewer's platform checks, answered from the running JVM.
 */
public class Platform {

    public static boolean isMac(String viewerPath) {
        return System.getProperty("os.name").toLowerCase(Locale.ENGLISH).startsWith("mac");
    }

    public static boolean isUnix(String viewerPath) {
        return File.separatorChar == '/';
    }
}
