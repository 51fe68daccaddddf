package ji.font;

import java.io.File;

import ji.document.DocumentPanel;
import ji.filter.DecodeRequest;
import ji.filter.DecoderListener;
import ji.filter.DecoderLocalizer;
import ji.logging.jiLogger;
import ji.util.NativeLibraries;
import ji.v1event.StatusListener;

/**
 * Stand-in for the viewer's font resources: the Font and CMap folders of the installed library.
 * This viewer has no font store to check against or upload to.
 */
public class FontResources {

    public static String[] listFonts(String sub, String viewerPath) {
        return list(sub, "Font", viewerPath);
    }

    public static String[] listCMaps(String sub, String viewerPath) {
        return list(sub, "CMap", viewerPath);
    }

    private static String[] list(String sub, String folder, String viewerPath) {
        String[] names = new File(NativeLibraries.getDirectory(sub, viewerPath), folder).list();
        return names == null ? new String[0] : names;
    }

    /** No font store, so no font is reported missing. */
    public static void checkDocumentFonts(StatusListener listener, DocumentPanel panel, String viewerPath, boolean trace) {
    }

    /** Nothing is uploaded, so the lists never change. */
    public static boolean recordFonts(DecodeRequest params, boolean checkMissing, DocumentPanel panel, String viewerPath, jiLogger logger,
            String[] fonts, String[] cmaps, DecoderListener listener, String sub, DecoderLocalizer localizer) {
        return false;
    }
}
