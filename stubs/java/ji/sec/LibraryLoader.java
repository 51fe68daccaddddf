package ji.sec;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the viewer's library loader: loads through the given NativeLoader, from a copy in
 * the unpack folder when one is given.
 */
public class LibraryLoader {

    public static void loadLibrary(String absolutePath, String viewerPath, String unpackDir, NativeLoader loader) {
        String path = absolutePath;
        if (unpackDir != null) {
            File copy = new File(unpackDir, new File(absolutePath).getName());
            try {
                Files.copy(new File(absolutePath).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            path = copy.getAbsolutePath();
        }
        loader.load(path);
    }
}
