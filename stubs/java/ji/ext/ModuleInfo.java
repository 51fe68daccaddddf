package ji.ext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the viewer's module lookup: a file is a loaded module when it is mapped into this
 * process (/proc/self/maps).
 */
public class ModuleInfo {

    /** The file's lowest mapped address, or 0 when it is not mapped. */
    public long getModuleHandle(String file, String viewerPath, Object reserved) {
        try {
            String path = new File(file).getCanonicalPath();
            for (String line : Files.readAllLines(Paths.get("/proc/self/maps"))) {
                if (line.endsWith(" " + path)) {
                    return Long.parseUnsignedLong(line.substring(0, line.indexOf('-')), 16);
                }
            }
        } catch (IOException e) {
        }
        return 0L;
    }
}
