package ji.document;

/**
 * Stand-in for the viewer's document options. Each key is the name of the Java system property
 * that holds the option.
 */
public class DocumentProperties {

    public static final String SHARED_MARKER = "ji.sharedMarker";
    public static final String NOTE_STYLE = "ji.noteStyle";
    public static final String NOTE_COLOR = "ji.noteColor";
    public static final String PDF_THREE_BYTE_PIXELS = "ji.pdfThreeBytePixels";
    public static final String PDF_RENDER_MODE = "ji.pdfRenderMode";
    public static final String PDF_NATIVE_LOADING = "ji.pdfNativeLoading";
    public static final String PDF_NATIVE_INIT_OPTION = "ji.pdfNativeInitOption";
    public static final String PDF_NATIVE_RENDER = "ji.pdfNativeRender";
    public static final String PDF_FONT_RECORDING = "ji.pdfFontRecording";
    public static final String PDF_CHECK_MISSING_FONTS = "ji.pdfCheckMissingFonts";
    public static final String PDF_RESOLUTION_FIX = "ji.pdfResolutionFix";
    public static final String PDF_RENDER_FIX = "ji.pdfRenderFix";
    public static final String PDF_DISABLE_FILE_SYSTEM = "ji.pdfDisableFileSystem";
    public static final String PDF_UNICODE_SEARCH = "ji.pdfUnicodeSearch";
    public static final String PDF_LIBRARY_WORD_SPLIT = "ji.pdfLibraryWordSplit";
    public static final String PDF_PROGRESS_DELAY = "ji.pdfProgressDelay";
    public static final String PDF_SWAP_RGB = "ji.pdfSwapRgb";
    public static final String PDF_PASSWORD_PARAMETER = "ji.pdfPasswordParameter";

    public static boolean isActive(String viewerPath, String key) {
        return Boolean.getBoolean(key);
    }

    public String getValue(String key) {
        return System.getProperty(key, "");
    }

    public int getIntValue(String key) {
        return Integer.getInteger(key, 0);
    }
}
