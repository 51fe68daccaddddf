package ji.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ji.applet.Viewer;
import ji.document.DocumentPanel;

/**
 * Stand-in for the viewer's utilities. Switches are Java system properties; the viewer path
 * names the DocumentPanel that registered itself under it.
 */
public class Utils {

    /** Starting colour depth, and the key of the colour depth setting. */
    public static final int COLOR_DEPTH = 24;
    public static final int LIMIT_SIZE = 101;
    public static final int MAX_PIXELS = 102;
    public static final int MONO_FORMAT = 1;

    private static final Map<String, DocumentPanel> panels = new HashMap<>();

    public static void setViewer(String viewerPath, DocumentPanel panel) {
        panels.put(viewerPath, panel);
    }

    public static Viewer getViewer(String viewerPath) {
        return panels.get(viewerPath);
    }

    public static DocumentPanel getDocumentPanel(String viewerPath) {
        return panels.get(viewerPath);
    }

    public static void copyFile(String from, String to, String viewerPath) throws IOException {
        Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
    }

    public static String formatSize(long bytes, String viewerPath) {
        return (bytes + 1023) / 1024 + " KB";
    }

    public static Locale getLocale(String viewerPath) {
        return Locale.getDefault();
    }

    /** A page parameter is a page number given as text. */
    public static boolean hasPageParameter(Object parameter, String viewerPath) {
        return parameter != null && !parameter.toString().trim().isEmpty();
    }

    public static int getPageParameter(Object parameter, int defaultPage, String viewerPath) {
        try {
            return Integer.parseInt(parameter.toString().trim());
        } catch (RuntimeException e) {
            return defaultPage;
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isServer() {
        return Boolean.getBoolean("ji.server");
    }

    public static boolean isRunningLocally() {
        return Boolean.getBoolean("ji.runningLocally");
    }

    public static boolean isUpdateDisabled() {
        return Boolean.getBoolean("ji.updateDisabled");
    }

    /** This stand-in viewer is never shutting down. */
    public static boolean isStopping(String viewerPath) {
        return false;
    }

    public static String replace(String text, String from, String to) {
        return text.replace(from, to);
    }

    /** Turns a row of inverted gray bytes into 0/1 pixels: 1 (ink) where the page was dark, level 128 or more once inverted. */
    public static short[] toPixelRow(byte[] row, int format, int[] palette) {
        short[] pixels = new short[row.length];
        for (int i = 0; i < row.length; i++) {
            pixels[i] = (short) ((palette[row[i] & 0xff] & 0xff) >= 128 ? 1 : 0);
        }
        return pixels;
    }
}
