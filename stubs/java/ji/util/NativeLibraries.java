package ji.util;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import ji.v1event.StatusListener;

/**
 * Stand-in for the viewer's native library folders: &lt;home&gt;/native/&lt;sub&gt;.
 */
public class NativeLibraries {

    public static String getDirectory(String sub, String viewerPath) {
        String dir = Config.getHome() + "/native";
        return sub == null ? dir : dir + "/" + sub;
    }

    public static String getLibraryFile(String sub, String name, String viewerPath) {
        return getDirectory(sub, viewerPath) + "/" + System.mapLibraryName(name);
    }

    public static String getPlatformName() {
        return System.getProperty("os.name") + "-" + System.getProperty("os.arch");
    }

    /** Never reached: InstallPolicy allows no registration in this stand-in. */
    public static void registerFiles(Component comp, String viewerPath, String dir, String[] names) {
    }

    /**
     * With clean, deletes the named library files (folders with their contents) and returns true;
     * otherwise tells whether they all exist. With absolute the names are paths, else library
     * names in the sub folder.
     */
    public static boolean verify(Component comp, String viewerPath, StatusListener listener, String sub, String[] names, boolean clean,
            boolean showStatus, boolean absolute) {
        boolean allThere = true;
        for (String name : names) {
            File file = new File(absolute ? name : getLibraryFile(sub, name, viewerPath));
            if (clean) {
                deleteTree(file);
            } else {
                allThere = allThere && file.exists();
            }
        }
        return allThere;
    }

    private static void deleteTree(File file) {
        if (!file.exists()) {
            return;
        }
        try (Stream<java.nio.file.Path> paths = Files.walk(file.toPath())) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            file.delete();
        }
    }
}
