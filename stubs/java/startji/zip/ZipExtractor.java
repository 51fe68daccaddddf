/*
 * Unpacks every entry of a zip archive under the output folder using java.util.zip, reports
 * progress as a whole percent after each entry, keeps existing files the callback reports in use,
 * and returns false on an I/O error; listEntries returns the entry names.
 */
package startji.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the viewer's zip extractor: unpacks for real, folders included. An existing file
 * that the callback reports in use is skipped. The archives here carry no signatures.
 */
public class ZipExtractor {

    public static boolean extract(String zipPath, String outDir, String[] only, boolean overwrite, String viewerPath, boolean flatten,
            boolean keepFolders, IntConsumer progress, boolean background, boolean silent, boolean checkSignatures, Object signer,
            ExtractCallback callback, Object clientData) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            int done = 0;
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(target.toPath());
                } else if (!(target.exists() && callback != null && callback.isLibraryInUse(target.getAbsolutePath()))) {
                    Files.createDirectories(target.getParentFile().toPath());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                if (progress != null) {
                    progress.accept(100 * ++done / zip.size());
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String[] listEntries(String zipPath) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                names.add(entries.nextElement().getName());
            }
        }
        return names.toArray(new String[0]);
    }
}
