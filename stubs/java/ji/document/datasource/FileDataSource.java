package ji.document.datasource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ji.io.ImageSource;

/**
 * Stand-in for the viewer's document data held in a file.
 */
public class FileDataSource implements DataSource, ImageSource {

    private final File file;

    public FileDataSource(String path) {
        this.file = new File(path);
    }

    public String getPath() {
        return file.getPath();
    }

    public String getName(String viewerPath) {
        return file.getName();
    }

    public long getLength() {
        return file.length();
    }

    public void writeTo(String fileName, String viewerPath, boolean overwrite) throws Exception {
        Files.copy(file.toPath(), new File(fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
