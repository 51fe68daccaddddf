package startji.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import ji.util.Config;

/**
 * Stand-in for the viewer's temp files: real files and folders under &lt;home&gt;/temp.
 */
public class TempFiles {

    private static final TempFiles instance = new TempFiles();

    public static TempFiles getInstance(String viewerPath) {
        return instance;
    }

    private File base() throws IOException {
        File dir = new File(Config.getHome(), "temp");
        Files.createDirectories(dir.toPath());
        return dir;
    }

    public String createTempDirectory() throws IOException {
        return Files.createTempDirectory(base().toPath(), "unpack").toString();
    }

    public String createTempFile(String name) throws IOException {
        return Files.createTempFile(base().toPath(), null, "-" + name).toString();
    }
}
