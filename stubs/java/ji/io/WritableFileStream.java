package ji.io;

import java.io.IOException;

/**
 * Stand-in for the viewer's writable file stream: the file is opened for reading and writing,
 * and created when missing.
 */
public class WritableFileStream extends FileStream {

    WritableFileStream(String path) throws IOException {
        super(path, "rw");
    }
}
