package ji.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the viewer's file helpers, working on real files. The viewer path is not used.
 */
public class FileUtil {

    public static String absolutePath(String path) {
        return new File(path).getAbsolutePath();
    }

    public static String resolve(String path, String viewerPath) {
        return new File(path).getAbsolutePath();
    }

    public static boolean exists(String path, String viewerPath) {
        return new File(path).exists();
    }

    public static long length(String path, String viewerPath) {
        return new File(path).length();
    }

    /** Deletes the file when it is there. */
    public static void delete(String path, String viewerPath) throws IOException {
        Files.deleteIfExists(new File(path).toPath());
    }

    /** Deletes the file; a missing file is an error. */
    public static void deleteFile(String path, String viewerPath) throws IOException {
        Files.delete(new File(path).toPath());
    }
}
