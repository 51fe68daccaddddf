package ji.io;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the viewer's stream factory: opens real files. Backslashes in a path are taken as
 * separators, as the viewer writes its paths.
 */
public class StreamFactory {

    private static final StreamFactory instance = new StreamFactory();

    public static StreamFactory getInstance() {
        return instance;
    }

    public FileStream openStream(String path, boolean writable, boolean buffered, int bufferSize, String viewerPath) throws IOException {
        String local = path.replace('\\', File.separatorChar);
        return writable ? new WritableFileStream(local) : new FileStream(local, "r");
    }
}
