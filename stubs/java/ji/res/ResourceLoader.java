package ji.res;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ji.util.Config;
import ji.util.ViewerStatus;
import ji.v1event.StatusListener;

/**
 * Stand-in for the viewer's resource loader: archives are "downloaded" by copying them from the
 * code-base folder (property ji.codebase) into the cache folder &lt;home&gt;/cache.
 */
public class ResourceLoader {

    public static String getCacheDirectory(String viewerPath) {
        return Config.getHome() + "/cache";
    }

    /** The cached file of that name, or null. */
    public static String findCached(String name, String versionName, String viewerPath) {
        File file = new File(getCacheDirectory(viewerPath), name);
        return file.isFile() ? file.getPath() : null;
    }

    public static void download(int kind, String name, String title, StatusListener listener, Component comp, String viewerPath, String target,
            String key, Object proxy, boolean background) throws IOException {
        File source = new File(ViewerStatus.getCodeBase(viewerPath), name);
        if (!source.isFile()) {
            throw new IOException("Not found on the code base: " + source);
        }
        File to = new File(target);
        to.getParentFile().mkdirs();
        Files.copy(source.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static boolean isVersionedRepository(String viewerPath) {
        return Boolean.getBoolean("ji.versionedRepository");
    }
}
