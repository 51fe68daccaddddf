package garrarel.pdf;

import com.peldevo.dli.ASFixedMatrix;
import com.peldevo.dli.ASFixedMatrixHolder;
import com.peldevo.dli.ASFixedPoint;
import com.peldevo.dli.ASFixedQuad;
import com.peldevo.dli.ASFixedQuadHolder;
import com.peldevo.dli.ASFixedRect;
import com.peldevo.dli.ASFixedRectHolder;
import com.peldevo.dli.ASMatrixI;
import com.peldevo.dli.ASPathName;
import com.peldevo.dli.ASRealMatrix;
import com.peldevo.dli.ASRealRect;
import com.peldevo.dli.ASRectI;
import com.peldevo.dli.ASTextHolder;
import com.peldevo.dli.CancelProc;
import com.peldevo.dli.CosObj;
import com.peldevo.dli.IntHolder;
import com.peldevo.dli.JNIUtil;
import com.peldevo.dli.PDAnnot;
import com.peldevo.dli.PDAuthProcEx;
import com.peldevo.dli.PDDoc;
import com.peldevo.dli.PDFLConstants;
import com.peldevo.dli.PDFLException;
import com.peldevo.dli.PDJNI;
import com.peldevo.dli.PDPage;
import com.peldevo.dli.PDWord;
import com.peldevo.dli.PDWordFinder;
import com.peldevo.dli.PDWordHolder;
import com.peldevo.dli.StringHolder;
import com.peldevo.dli.support.ASAtom;
import com.peldevo.dli.support.ASFileSys;
import com.peldevo.dli.support.ASFixed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.File;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import ji.annotate.AnnotationFactory;
import ji.annotate.AnnotationHost;
import ji.annotate.AnnotationList;
import ji.annotate.NoteAnnotation;
import ji.applet.Viewer;
import ji.awt.ObjectList;
import ji.conversation.Conversation;
import ji.conversation.control.DialogConversation;
import ji.document.DocumentPanel;
import ji.document.DocumentProperties;
import ji.document.datasource.DataSource;
import ji.document.datasource.FileDataSource;
import ji.ext.ModuleInfo;
import ji.filter.DecodeRequest;
import ji.filter.DecoderListener;
import ji.filter.DecoderLocalizer;
import ji.filter.PageInfoFactory;
import ji.filter.pdf.PdfDecoder;
import ji.filter.search.SearchListener;
import ji.filter.search.SearchQuery;
import ji.font.FontResources;
import ji.graphic.MessageBox;
import ji.image.Dib;
import ji.image.ImageTypes;
import ji.image.PageInfo;
import ji.io.FileUtil;
import ji.io.ImageSource;
import ji.io.Settings;
import ji.io.SettingsFactory;
import ji.logging.jiLogger;
import ji.net.ServerOptions;
import ji.res.AppInfo;
import ji.res.InstallPolicy;
import ji.res.LicenseCheck;
import ji.res.Messages;
import ji.res.ResourceLoader;
import ji.sec.LibraryLoader;
import ji.sec.NativeLoader;
import ji.secure.Permissions;
import ji.util.Config;
import ji.util.NativeLibraries;
import ji.util.Platform;
import ji.util.Utils;
import ji.util.ViewerException;
import ji.util.ViewerStatus;
import ji.v1event.StatusEvent;
import ji.v1event.StatusListener;

import startji.io.TempFiles;
import startji.logging.jiLogManager;
import startji.logging.jiLoggingLogger;
import startji.util.TextUtil;
import startji.util.VersionInfo;
import startji.zip.ExtractCallback;
import startji.zip.ZipExtractor;

/**
 * Besides the PdfDecoder contract, the decoder serves as the JNI callback object handed to the
 * native library at init (classForName resolves slash-separated class names for native code), as
 * the ExtractCallback given to ZipExtractor.extract, and as a logger whose log methods forward to
 * parentLogger.
 */
public class jiPdfDecoder implements PdfDecoder, JNIUtil, ExtractCallback, jiLogger, jiLoggingLogger {
    /**
     * Render mode handed to page.beginDrawPage in fillDib. It starts at 3, and initDocument
     * replaces it only with a panel value of 0, 1, 2 or 3.
     */
    private int renderMode;
    /**
     * Bytes per pixel of the native color buffer: 4 by default, 3 when the panel sets
     * PDF_THREE_BYTE_PIXELS. For color rendering it is the component count passed to the draw
     * call, the divisor that turns drawn bytes into rows, and the stride handed to Dib.setRgbRows.
     */
    private int pixelStride;
    /**
     * Turns on timing prints to standard output in adjustResolution and fillDib.
     */
    private static boolean debugEnabled = false;
    private final int defaultVersion;
    /**
     * Selects the native library generation, 7, 8 or 10. It picks the archive name, the install
     * subdirectory, the file list, the version text and whether rectangles and matrices are fixed
     * or real. Any other value makes those helpers return null, and loadLibrariesInternal then
     * gives up on the default load.
     */
    private int libraryVersion;
    /**
     * For versions 8 and 10, true makes createRectI and createMatrixI build fixed-point objects
     * instead of real ones; version 7 gets fixed-point objects regardless.
     */
    private boolean fixedPointMode;
    /**
     * Native library base names per library version and platform, in load order. installLibraries
     * loads them first to last, and the last name is the JNI bridge: it is the one loaded with a
     * temporary unpack directory, and the only one loaded on the Mac or when loading is left to
     * native code. The 7 and 8 lists are also probed to report a version mismatch.
     */
    private static final String[] libFiles7 = {"DL70AXE16SharedExpat", "DL70AXE8SharedExpat", "DL70BIBUtils", "DL70BIB", "DL70JP2KLib", "DL70ACE", "DL70ARE", "DL70AGM", "DL70CoolType", "DL70AdobeXMP", "DL70PDFL", "PDFLJNI70"};
    private static final String[] libFiles8 = {"DL81AXE8SharedExpat", "DL81BIBUtils", "DL81BIB", "DL81JP2KLib", "DL81ACE", "DL81ARE", "DL81AGM", "DL81CoolType", "DL81AdobeXMP", "DL81PDFL", "PDFLJNI81"};
    private static final String[] libFiles8Mac = {"DL81AXE8SharedExpat", "DL81BIBUtils", "DL81BIB", "DL81JP2K", "DL81ACE", "DL81ARE", "DL81AGM", "DL81CoolType", "DL81XMP", "DL81PDFL", "PDFJNI810"};
    private static final String[] libFiles10Mac = {"ICUData", "ICUConverter", "DL91AXE8SharedExpat", "DL91BIBUtils", "DL91BIB", "DL91JP2KLib", "DL91ACE", "DL91ARE", "DL91AGM", "DL91CoolType", "DL91AdobeXMP", "DL91PDFL", "PDFJNI910"};
    private static final String[] libFiles10 = {"icudt40", "icucnv40", "DL100pdfport", "DL100pdfsettings", "DL100AXE8SharedExpat", "DL100BIBUtils", "DL100BIB", "DL100JP2KLib", "DL100ACE", "DL100ARE", "DL100AGM", "DL100CoolType", "DL100AdobeXMP", "DL100PDFL", "PDFLJNI100"};
    /**
     * Resource subdirectories below the library base directory. getLibPaths appends each to the
     * base to build the resource paths handed to the native library, and areLibsValid checks every
     * path except one containing cmap, so with these two entries only the Font directory decides
     * validity.
     */
    private static final String[] resourceDirs = {"Font", "CMap"};
    /**
     * Process-wide load state. Its monitor serializes loading, installing and cleaning of the
     * native libraries across decoders; loaded records that the libraries are in the process, and
     * libPath keeps the temporary unpack directory that cleanLibraries removes.
     */
    private static LibLoadState loadLock = new LibLoadState();
    /**
     * Progress flags: processHeader clears all three at its start, and processHeader, fillDib and
     * getPageAnnotations each set their own when they finish.
     */
    private boolean headerDone;
    private boolean fillDone;
    private boolean annotsDone;
    /**
     * Listener captured from the request in processHeader; fillDib and fillAnnotations reuse it
     * for their status events, so it reflects the most recent header request.
     */
    private StatusListener statusListener;
    /**
     * Temp file helper for the source, fetched once by initDocument. It provides the unpack
     * directory for the JNI bridge and the temp file into which openPdfDoc copies data sources
     * that are not plain files.
     */
    private TempFiles fileHelper;
    private boolean enabled;
    private boolean fontsDisabled;
    /**
     * Set when a native call throws UnsatisfiedLinkError during processHeader or openPdfDoc,
     * cleared at the start of every processHeader, and reported by hasNativeLinkFailure.
     */
    private boolean nativeLinkFailed;
    /**
     * True for background requests whose display mode is not 6. In fillDib it suppresses the
     * status bar text and the type 9 status events.
     */
    private boolean silentMode;
    /**
     * Names of the color spaces turned into atoms for the draw call: the mono and gray names for
     * depths 1 and 8, the RGB name for color.
     */
    private String monoColorSpace;
    private String grayColorSpace;
    private String defaultColorSpace;
    private String rgbColorSpace;
    /**
     * Settings shared by all decoders, loaded on first use by ensureResourceCache. They supply the
     * configured color depth, the limit-size switch and the pixel budget that processHeader
     * applies. dispose resets it to null, so the next header reloads it.
     */
    private static Settings resourceCache = null;
    /**
     * 256-entry gray ramp built on first request by getPalette and kept for the decoder's life.
     */
    private int[] grayPalette;
    /**
     * Output depth: 1 for mono, 8 for gray, and any other value renders 24-bit color.
     * processHeader sets it from the settings capped by maxColorDepth, and it picks the draw path
     * in fillDib, the palette in getPalette and the PageInfo sample layout.
     */
    private int imageDepth;
    private int maxColorDepth;
    /**
     * When set, supplies the decoder name and every status title in place of message catalog text.
     */
    private DecoderLocalizer localizer;
    /**
     * Target of both log methods; without it, every log message is dropped.
     */
    private jiLogger parentLogger;
    /**
     * Handed to FontResources.recordFonts as the font and CMap files currently available, shared
     * by all decoders.
     */
    private static String[] fontFiles = null;
    private static String[] cmapFiles = null;
    private boolean fontsChecked;
    /**
     * Strip buffer shared by every decoder instance. Each strip draw locks it from ensureCapacity
     * until its bytes have been copied into the Dib, so two decoders never interleave writes in
     * it; releaseStaticResource frees it and the next ensureCapacity allocates again.
     */
    static ImageBuffer imageBuffer = new ImageBuffer();
    /**
     * Atomic so that abort on another thread is seen by the strip loops and by CancelHandler
     * during a native draw. processHeader and fillDib clear it on entry, and fillDib sets it when
     * rendering throws.
     */
    private AtomicBoolean cancelled;
    /**
     * Set by AuthHandler when the password dialog is cancelled. It stops the open retries in
     * processHeader and makes canAutoUpdate refuse.
     */
    private boolean passwordCancelled;
    /**
     * True after a typed password was rejected by the document; cleared by a good entry, on the
     * server path and by resetErrors.
     */
    private boolean wrongPassword;
    /**
     * Last error text and code for the caller: code 1 comes from the license check in
     * ensureLibraryLoaded, code 2 from a failed download or a 7/8 library mismatch, and -1 means
     * nothing was recorded yet.
     */
    private String lastError;
    private int lastErrorCode;
    /**
     * Set by resolvePageNumber when a page parameter or the first-page-only option fixed the page;
     * processHeader copies it into PageInfo.singlePage, which makes searchPage search only that
     * page.
     */
    private boolean pageSelected;
    /**
     * Source key passed to every configuration, platform, file and logging lookup; set by
     * initDocument.
     */
    private String sourcePath;
    /**
     * Panel from initDocument; checkFontResources hands it to FontResources.
     */
    private DocumentPanel documentConfig;
    /**
     * The one open document of this decoder. The first of processHeader, fillDib,
     * getPageAnnotations and searchPage to find it null opens it; closeDocument and closeLibrary
     * set it back to null.
     */
    private PDDoc pdDoc;
    /**
     * Chosen in initDocument: the static marker when SHARED_MARKER is enabled for the source,
     * otherwise a fresh one per decoder.
     */
    private static RenderMarker sharedMarker = new RenderMarker();
    private RenderMarker marker;
    /**
     * Java file system object handed to the native library by initPdfLibrary; when present, its
     * final length is preferred over the data source length for PageInfo.fileLength.
     */
    private JiFileSys fsHandler;
    /**
     * Counter from which each initDocument call takes the next instance id.
     */
    private static int instanceCounter = 0;
    private int instanceId;
    /**
     * True from initPdfLibrary until closeLibrary terminates the library; read and written through
     * the synchronized accessors below.
     */
    boolean libInitialized;
    private Hashtable properties;
    private DecoderListener searchListener;
    /**
     * Punctuation and symbol characters that splitWords treats as word ends: each stays attached
     * to the word before it, and the next ordinary character starts a new word. splitWords also
     * skips line-break positions that fall right before one of them.
     */
    private static final char[] DELIMITERS = {'\'', '&', '^', '~', '*', '@', '\\', '|', '{', '}', '[', ']', '\u00a6', '\u2022',
            '\u00a2', '\u0109', ':', ',', '\u00a9', '\u00a4', '\u2020', '\u2021', '\u00b0', '\u00f7', '$', '\u2026',
            '\u2014', '\u2013', '=', '!', '\u00a1', '\u0192', '\u2044', '>', '\u00ab', '\u00bb', '\u2039', '\u203a',
            '-', '<', '\u00ac', '}', '#', '\u00bd', '\u00bc', '\u00b9', '\u00aa', '\u00ba', '\u00b6', '(', ')', '%',
            '.', '\u00b7', '\u2030', '+', '\u00b1', '?', '\u00bf', '"', '\u201e', '\u201c', '\u201d', '\u2018',
            '\u201a', '\u00ae', '\u00a7', ';', '/', '\u00a3', '\u00be', '\u00b3', '\u02dc', '\u2122', '\u00b2', '_',
            '\u00a5'};
    private static final String delimiterString = new String(DELIMITERS);
    /**
     * Decimal and group separators that splitWords keeps inside a number, so 1,5 stays one token.
     */
    private static final char[] numericSeparators = {',', '.'};
    private static final String numericSeparatorString = new String(numericSeparators);

    private synchronized boolean isLibInitialized() {
        return this.libInitialized;
    }

    private synchronized void setLibInitialized(boolean libInitialized) {
        this.libInitialized = libInitialized;
    }

    /**
     * Sets defaults only; sourcePath, marker and fileHelper stay unset until initDocument, which
     * the other methods rely on.
     */
    public jiPdfDecoder() {
        this.renderMode = 3;
        this.pixelStride = 4;
        this.defaultVersion = 10;
        this.libraryVersion = 10;
        this.fixedPointMode = false;
        this.headerDone = false;
        this.fillDone = false;
        this.annotsDone = false;
        this.statusListener = null;
        this.enabled = true;
        this.fontsDisabled = false;
        this.nativeLinkFailed = false;
        this.silentMode = false;
        this.monoColorSpace = "DeviceGray";
        this.grayColorSpace = "DeviceGray";
        this.defaultColorSpace = "DeviceGray";
        this.rgbColorSpace = "DeviceRGB";
        this.grayPalette = null;
        this.imageDepth = Utils.COLOR_DEPTH;
        this.maxColorDepth = -1;
        this.cancelled = new AtomicBoolean(false);
        this.passwordCancelled = false;
        this.wrongPassword = false;
        this.lastErrorCode = -1;
        this.pageSelected = false;
        this.sourcePath = null;
        this.documentConfig = null;
        this.pdDoc = null;
        this.marker = null;
        this.fsHandler = null;
        this.instanceId = 0;
        this.libInitialized = false;
        this.properties = null;
    }

    /**
     * Binds the decoder to a source: takes an instance id, picks the render marker, reads the
     * pixel width and render mode from the panel, and fetches the temp file helper. With a null
     * panel the defaults of 4-byte pixels and render mode 3 stay.
     */
    public final void initDocument(String sourcePath, DocumentPanel panel) {
        synchronized (this) {
            this.instanceId = instanceCounter++;
        }
        if (Config.isEnabled(DocumentProperties.SHARED_MARKER, sourcePath)) {
            this.marker = sharedMarker;
        } else {
            this.marker = new RenderMarker();
        }
        if (panel != null && panel.isOptionSet(DocumentProperties.PDF_THREE_BYTE_PIXELS)) {
            this.pixelStride = 3;
        }
        if (panel != null) {
            int mode = panel.getIntOption(DocumentProperties.PDF_RENDER_MODE);
            // Only modes 0 to 3 are accepted. A value such as 5 is logged as invalid and the
            // current mode, 3 by default, stays.
            if (mode != 2 && mode != 1 && mode != 3 && mode != 0) {
                if (jiLogManager.isTrace(30)) {
                    log("Invalid DLL render mode specified");
                }
            } else {
                this.renderMode = mode;
                if (jiLogManager.isTrace(30)) {
                    log("Setting DLL render mode:" + this.renderMode);
                }
            }
        }
        this.sourcePath = sourcePath;
        this.documentConfig = panel;
        // A helper from an earlier call is kept, so a second initDocument with another source
        // still uses the first helper.
        if (this.fileHelper == null) {
            this.fileHelper = TempFiles.getInstance(sourcePath);
        }
    }

    /**
     * On the Mac every version uses one archive name. Elsewhere versions 8 and 10 share an archive
     * name and 7 has its own; any other version yields null.
     */
    private String getLibZipName() {
        String libZipName;
        if (Platform.isMac(this.sourcePath)) {
            libZipName = "jpd-macosx.zip";
        } else {
            switch (this.libraryVersion) {
                case 7:
                    libZipName = "jpd7.zip";
                    break;
                case 8:
                    libZipName = "jpd.zip";
                    break;
                case 10:
                    libZipName = "jpd.zip";
                    break;
                default:
                    libZipName = null;
                    break;
            }
        }
        return libZipName;
    }

    /**
     * Builds the cache and download name by replacing the version part that VersionInfo reports
     * for the archive name with v1; returns null when there is no archive name.
     */
    private String getLibZipVersionName() {
        String libZipName = getLibZipName();
        if (libZipName != null) {
            return Utils.replace(libZipName, VersionInfo.getVersion(libZipName), "v1");
        }
        return null;
    }

    /**
     * Install subdirectory: versions 7 and 10 both use pdf and 8 uses pdf8, which is why
     * installLibraries probes pdf8 for the 8 set and pdf for the 7 set when spotting a mismatch.
     */
    private String getLibSubdir() {
        String subdir;
        switch (this.libraryVersion) {
            case 7:
                subdir = "pdf";
                break;
            case 8:
                subdir = "pdf8";
                break;
            case 10:
                subdir = "pdf";
                break;
            default:
                subdir = null;
                break;
        }
        return subdir;
    }

    /**
     * Version text used only in the install log message.
     */
    private String getLibVersionString() {
        String versionString;
        switch (this.libraryVersion) {
            case 7:
                versionString = "7.0.7";
                break;
            case 8:
                versionString = "8.1.0";
                break;
            case 10:
                versionString = "10.1.0";
                break;
            default:
                versionString = "<unknown>";
                break;
        }
        return versionString;
    }

    /**
     * The Mac has lists for 8 and 10 only, so version 7 on the Mac gives null, and
     * installLibraries then loads nothing and fails.
     */
    private String[] getLibFileNames() {
        if (!Platform.isMac(this.sourcePath)) {
            switch (this.libraryVersion) {
                case 7:
                    return libFiles7;
                case 8:
                    return libFiles8;
                case 10:
                    return libFiles10;
                default:
                    return null;
            }
        }
        switch (this.libraryVersion) {
            case 8:
                return libFiles8Mac;
            case 10:
                return libFiles10Mac;
            default:
                return null;
        }
    }

    /**
     * On the Mac this returns true without checking. Elsewhere each resource path not containing
     * cmap in any letter case must exist, so only the Font directory is tested; for a base of
     * /lib/pdf/ that is /lib/pdf/Font.
     */
    private final boolean areLibsValid() {
        boolean libsValid = true;
        if (!Platform.isMac(this.sourcePath)) {
            String[] libPaths = getLibPaths();
            for (int i = 0; i < libPaths.length; i++) {
                if (!libPaths[i].toLowerCase(Locale.ENGLISH).contains("cmap".toLowerCase(Locale.ENGLISH))) {
                    libsValid = libsValid && FileUtil.exists(libPaths[i], this.sourcePath);
                }
            }
        }
        return libsValid;
    }

    /**
     * Cached or downloaded archives are deleted, and the install cleaned, only when this holds: no
     * cancel, no cancelled password dialog, updates not disabled and not running locally.
     */
    private boolean canAutoUpdate() {
        return !isCancelled() && !this.passwordCancelled && !Utils.isUpdateDisabled() && !Utils.isRunningLocally();
    }

    /**
     * Name used in error texts and in the license product name: the localizer's name plus Decoder,
     * else a fixed default.
     */
    private String getDecoderName() {
        if (this.localizer != null) {
            return this.localizer.getName() + " Decoder";
        }
        return "PDF Decoder";
    }

    /**
     * Each title helper returns localizer text at a fixed index when a localizer is set (0
     * library, 1 update, 2 install, 3 expand, 4 download, 5 verify), and otherwise builds the text
     * from message catalog entries. fillDib also uses the download and verify titles as status
     * text.
     */
    private String getUpdateTitle(String libPath) {
        if (this.localizer != null) {
            return this.localizer.getText(1);
        }
        return Messages.get(758, libPath) + " " + Messages.get(724, libPath) + "...";
    }

    private String getInstallTitle(String libPath) {
        if (this.localizer != null) {
            return this.localizer.getText(2);
        }
        return Messages.get(708, libPath) + " " + Messages.get(969, libPath) + "...";
    }

    private String getExpandTitle(String libPath) {
        if (this.localizer != null) {
            return this.localizer.getText(3);
        }
        return Messages.get(709, libPath) + " " + getLibTitle(libPath) + "...";
    }

    private String getDownloadTitle(String libPath) {
        if (this.localizer != null) {
            return this.localizer.getText(4);
        }
        return Messages.get(758, libPath) + " " + Messages.get(764, libPath) + "...";
    }

    private String getVerifyTitle(String libPath) {
        if (this.localizer != null) {
            return this.localizer.getText(5);
        }
        return Messages.get(758, libPath) + " " + Messages.get(765, libPath) + "...";
    }

    private String getLibTitle(String libPath) {
        if (this.localizer != null) {
            return this.localizer.getText(0);
        }
        return Messages.get(724, libPath);
    }

    /**
     * Default entry point: the null archive name makes loadLibrariesInternal verify, fetch and
     * extract the version's own archive and then install and load the libraries. The update,
     * install, expand and download titles fill the check, download, expand and complete slots in
     * that order.
     */
    private final boolean loadLibraries(Component comp, String libPath, StatusListener statusListener, boolean silentMode, boolean backgroundMode) {
        String updateTitle = getUpdateTitle(libPath);
        String installTitle = getInstallTitle(libPath);
        String expandTitle = getExpandTitle(libPath);
        String downloadTitle = getDownloadTitle(libPath);
        String[] titles = {updateTitle, installTitle, expandTitle, downloadTitle};
        return loadLibrariesInternal(comp, libPath, statusListener, silentMode, backgroundMode, null, ViewerStatus.getLibraryTitle(), "PDF Library", titles, 968);
    }

    /**
     * Makes sure the native library files are present, fetching and extracting the archive when
     * needed. For the default archive (libZipName null) it also installs and loads them. The steps
     * are: verify the installed files, else use the cached archive, else download it; extract;
     * delete the archive copies; install and load. Returns false for an unknown library version,
     * an empty download, a failed extraction or any exception. statusTexts holds the check,
     * download, expand and complete status texts in that order. The busy state is always cleared in
     * finally, also after the early return.
     */
    private final boolean loadLibrariesInternal(Component comp, String libPath, StatusListener statusListener, boolean silentMode, boolean backgroundMode, String libZipName, String libZipOrigName, String description, String[] statusTexts, int busyMessageId) {
        // actualLibZipName is the version's archive name for the default load, else the given
        // name; defaultLoad also gates verification, the error code, the copy step and the final
        // install below.
        boolean defaultLoad = false;
        String actualLibZipName;
        if (libZipName == null) {
            defaultLoad = true;
            actualLibZipName = getLibZipName();
        } else {
            actualLibZipName = libZipName;
        }
        boolean result = true;
        try {
            if (jiLogManager.isTrace(30)) {
                log("Loading " + description + "...");
            }
            boolean allExpanded = false;
            String check = statusTexts[0];
            String download = statusTexts[1];
            String expand = statusTexts[2];
            String complete = statusTexts[3];
            ViewerStatus.setStatus(check);
            boolean librariesOK = false;
            // Only the default load verifies the existing install; for a named archive librariesOK
            // stays false, so it always goes on to the fetch step.
            if (defaultLoad) {
                // The three known versions verify alike and differ only in their log text; an
                // unknown version ends the load here.
                switch (this.libraryVersion) {
                    case 7:
                        librariesOK = NativeLibraries.verify(comp, libPath, statusListener, getLibSubdir(), getLibFileNames(), false, true, false);
                        if (jiLogManager.isTrace(30)) {
                            log("Using 7.0 Libraries");
                        }
                        break;
                    case 8:
                        librariesOK = NativeLibraries.verify(comp, libPath, statusListener, getLibSubdir(), getLibFileNames(), false, true, false);
                        if (jiLogManager.isTrace(30)) {
                            log("Using 8.1 Libraries");
                        }
                        break;
                    case 10:
                        librariesOK = NativeLibraries.verify(comp, libPath, statusListener, getLibSubdir(), getLibFileNames(), false, true, false);
                        if (jiLogManager.isTrace(30)) {
                            log("Using 10.1 Libraries");
                        }
                        break;
                    default:
                        if (jiLogManager.isTrace(30)) {
                            log("Unable to work out the library version");
                        }
                        return false;
                }
                // A verified install must also have its Font directory. A failed verification
                // first removes whatever was installed before a fresh archive is fetched.
                if (librariesOK) {
                    librariesOK = areLibsValid();
                } else {
                    cleanLibraries(comp, libPath);
                }
                if (jiLogManager.isTrace(30)) {
                    log("Current library state: " + librariesOK);
                }
            }
            if (!librariesOK) {
                ViewerStatus.setBusy(true, busyMessageId, null, null);
                if (jiLogManager.isTrace(30)) {
                    log("loading " + actualLibZipName + "...");
                }
                String libVersion;
                if (defaultLoad) {
                    libVersion = getLibZipVersionName();
                } else {
                    libVersion = libZipName;
                }
                String libZip = null;
                // A cached archive is looked up first so that a download is needed only when none
                // is found.
                String path = ResourceLoader.findCached(actualLibZipName, libVersion, libPath);
                if (path != null) {
                    path = FileUtil.resolve(path, libPath);
                }
                // A cached archive of zero bytes is deleted and treated as missing, but only when
                // auto update is allowed; errors while checking are logged and the path is kept.
                if (path != null && canAutoUpdate()) {
                    try {
                        if (FileUtil.length(path, libPath) <= 0L) {
                            try {
                                FileUtil.delete(path, libPath);
                            } catch (Exception ex) {
                                jiLogManager.handleException(libPath, ex);
                            }
                            path = null;
                        }
                    } catch (Exception ex) {
                        jiLogManager.handleException(libPath, ex);
                    }
                }
                if (path == null) {
                    ViewerStatus.setStatus(download);
                    // The type 1 status event goes out for every load; the type 9 event only for
                    // interactive loads, neither silent nor background.
                    fireStatus(statusListener, new StatusEvent(this, 1, download));
                    if (!silentMode && !backgroundMode) {
                        fireStatus(statusListener, new StatusEvent(this, 9, download));
                    }
                    String cachePath = FileUtil.resolve(ResourceLoader.getCacheDirectory(libPath), libPath);
                    String downloadName;
                    if (defaultLoad) {
                        downloadName = getLibZipVersionName();
                    } else {
                        downloadName = libZipName;
                    }
                    String targetPath = cachePath + "/" + downloadName;
                    String key = new StringBuilder().append(Messages.get(726, libPath)).append("\n").append(Messages.get(727, libPath)).append("\n")
                            .append("\n").append(Messages.get(728, libPath)).append("\n").append(Messages.get(729, libPath)).append("\n")
                            .append(Messages.get(730, libPath)).toString();
                    if (jiLogManager.isTrace(30)) {
                        log("downloading " + libVersion + " to " + cachePath + "...");
                    }
                    log("Auto-Update, downloading " + description + " " + libVersion + " to " + cachePath + "...");
                    try {
                        // After the download the cache is searched again for the versioned name. A
                        // failure is logged and leaves libZip null; for the default load it also
                        // records error code 2 with the exception text.
                        ResourceLoader.download(2, downloadName, libZipOrigName, statusListener, comp, libPath, targetPath, key, null, false);
                        libZip = ResourceLoader.findCached(libVersion, libVersion, libPath);
                    } catch (Exception ex) {
                        jiLogManager.handleException(libPath, ex);
                        libZip = null;
                        if (defaultLoad) {
                            this.lastErrorCode = 2;
                            this.lastError = getDecoderName() + ": " + ex.getMessage();
                        }
                    }
                    if (libZip != null) {
                        ViewerStatus.setStatus(expand);
                        if (statusListener != null) {
                            statusListener.statusChanged(new StatusEvent(this, 1, expand));
                        }
                        if (!silentMode && !backgroundMode) {
                            fireStatus(statusListener, new StatusEvent(this, 9, expand));
                        }
                        fireStatus(statusListener, new StatusEvent(this, 4, "0"));
                        // For the default load the download is copied under the plain archive
                        // name; a named archive was downloaded under that same name already, so no
                        // copy is needed. If the download failed, path stays null and the load
                        // ends with false below.
                        path = cachePath + "/" + actualLibZipName;
                        if (defaultLoad) {
                            Utils.copyFile(libZip, path, libPath);
                        }
                    }
                    ViewerStatus.setStatus(check);
                    // An archive that is empty after the download makes the install be cleaned,
                    // the file deleted, a timed message naming the code base path shown, and the
                    // load fail.
                    if (path != null && canAutoUpdate()) {
                        long newFileSize = FileUtil.length(path, libPath);
                        if (newFileSize > 0L) {
                            path = FileUtil.resolve(path, libPath);
                            log("Auto-Update, #9 downloaded (" + Utils.formatSize(newFileSize, libPath) + ")...");
                        } else {
                            try {
                                cleanLibraries(comp, libPath);
                                FileUtil.delete(path, libPath);
                            } catch (Exception ex) {
                                jiLogManager.handleException(libPath, ex);
                            }
                            libVersion = ViewerStatus.getCodeBase(libPath) + libVersion;
                            log("Auto-Update, file not found! (" + libVersion + ")...");
                            MessageBox.showTimed(AppInfo.getTitle(libPath), libVersion + "\n ----- " + Messages.get(260, libPath) + " -----", comp, 60, null, statusListener, libPath);
                            result = false;
                            path = null;
                        }
                    }
                }
                if (path != null) {
                    log("Auto-Update, exporting " + description + " " + actualLibZipName + "...");
                    ViewerStatus.setStatus(expand);
                    fireStatus(statusListener, new StatusEvent(this, 1, expand));
                    if (!silentMode && !backgroundMode) {
                        fireStatus(statusListener, new StatusEvent(this, 9, expand));
                    }
                    String outdir = NativeLibraries.getDirectory(getLibSubdir(), libPath);
                    boolean checkSig = false;
                    // Signatures are checked during extraction only for a versioned repository.
                    if (ResourceLoader.isVersionedRepository(libPath)) {
                        checkSig = true;
                    }
                    // Extraction goes into the library subdirectory, with this decoder as the
                    // extract callback and progress routed to the status listener.
                    if (ZipExtractor.extract(path, outdir, null, true, libPath, false, true, StatusEvent.asProgressListener(statusListener), false, false, checkSig,
                            null, this, null)) {
                        // Extracted files are registered only for the default load and only when
                        // the install policy allows it for this standalone or embedded viewer.
                        if (defaultLoad && InstallPolicy.allowsRegistration(libPath, ViewerStatus.isStandalone(libPath))) {
                            String[] contents = ZipExtractor.listEntries(path);
                            if (contents != null) {
                                NativeLibraries.registerFiles(comp, libPath, outdir, contents);
                            }
                        }
                        log("Auto-Update, expanded.");
                        allExpanded = true;
                    } else {
                        // A failed extraction removes the partial install and the archive when
                        // auto update is allowed, and the load fails.
                        try {
                            if (canAutoUpdate()) {
                                cleanLibraries(comp, libPath);
                                FileUtil.delete(path, libPath);
                            }
                        } catch (Exception ex) {
                            jiLogManager.handleException(libPath, ex);
                        }
                        log("Auto-Update, unable to expand " + actualLibZipName + "!");
                        result = false;
                    }
                    // The extracted archive copy is deleted whether extraction worked or not.
                    try {
                        if (path != null) {
                            FileUtil.delete(path, libPath);
                        }
                    } catch (Exception ex) {
                        jiLogManager.handleException(libPath, ex);
                    }
                    // The originally downloaded file is deleted as well.
                    try {
                        if (libVersion != null) {
                            FileUtil.delete(Utils.replace(FileUtil.resolve(libZip, libPath), "\\", "/"), libPath);
                        }
                    } catch (Exception ex) {
                        jiLogManager.handleException(libPath, ex);
                    }
                } else {
                    result = false;
                }
            }
            if (jiLogManager.isTrace(30)) {
                log("Loaded status: " + result);
            }
            // Only a successful default load goes on to installLibraries, which loads the
            // libraries into the process; a named archive ends after extraction.
            if (result && defaultLoad) {
                result = installLibraries(comp, libPath, statusListener, silentMode, backgroundMode, result, allExpanded, check);
            }
            // Completion status goes out only on success, with the status bar text and the type 9
            // event kept for interactive loads.
            if (result) {
                if (statusListener != null && !silentMode && !backgroundMode) {
                    ViewerStatus.setStatus(complete);
                }
                if (statusListener != null) {
                    statusListener.statusChanged(new StatusEvent(this, 1, complete));
                }
                if (statusListener != null && !silentMode && !backgroundMode) {
                    statusListener.statusChanged(new StatusEvent(this, 9, complete));
                }
            }
        } catch (Exception ex) {
            jiLogManager.handleException(libPath, ex);
            return false;
        } finally {
            if (jiLogManager.isTrace(30)) {
                log("Load complete.");
            }
            ViewerStatus.setBusy(false, 0, null, null);
        }
        return result;
    }

    /**
     * Verifies the extracted files and loads them into the process under loadLock. It returns
     * false when the file list is missing or unverified, the Font directory is absent, or native
     * init reports a bad library. Exceptions during loading are printed and leave the incoming
     * result unchanged.
     */
    private boolean installLibraries(Component comp, String libPath, StatusListener statusListener, boolean silentMode, boolean backgroundMode, boolean result, boolean allExpanded, String title) {
        boolean libsCopied = false;
        String[] libFileNames = getLibFileNames();
        if (libFileNames != null) {
            if (NativeLibraries.verify(comp, libPath, statusListener, getLibSubdir(), libFileNames, false, false, false)) {
                if (jiLogManager.isTrace(30)) {
                    log("Installed PDF " + getLibVersionString() + " Libraries");
                }
                libsCopied = true;
            } else {
                boolean otherVersionFound = false;
                String currentVersion = "";
                String otherVersion = "";
                // When the expected files are missing, only versions 7 and 8 look for the other
                // one's files, to give error code 2 with a message naming both versions; version
                // 10 gets no such check.
                switch (this.libraryVersion) {
                    case 7:
                        if (NativeLibraries.verify(comp, libPath, statusListener, "pdf8", libFiles8, false, false, false)) {
                            currentVersion = "7.0";
                            otherVersion = "8.1";
                            otherVersionFound = true;
                        }
                        break;
                    case 8:
                        if (NativeLibraries.verify(comp, libPath, statusListener, "pdf", libFiles7, false, false, false)) {
                            currentVersion = "8.1";
                            otherVersion = "7.0";
                            otherVersionFound = true;
                        }
                        break;
                    default:
                        break;
                }
                if (otherVersionFound) {
                    log("ERROR: Expected PDF " + currentVersion + " libraries and found PDF " + otherVersion + " libraries");
                    String decoderInfo = getDecoderName() + " (" + getLibZipVersionName() + ")";
                    this.lastError = Messages.format(1344, libPath, new String[]{decoderInfo, otherVersion, currentVersion});
                    this.lastErrorCode = 2;
                }
            }
        }
        if (libsCopied) {
            if (areLibsValid()) {
                // Loading holds loadLock, so cleanLibraries on another decoder waits until loading
                // ends.
                synchronized (loadLock) {
                    try {
                        if (allExpanded) {
                            log("Auto-Update, loading PDF library...");
                        }
                        ViewerStatus.setStatus(title);
                        fireStatus(statusListener, new StatusEvent(this, 1, title));
                        if (!silentMode && !backgroundMode) {
                            fireStatus(statusListener, new StatusEvent(this, 9, title));
                        }
                        // On the Mac only the last file, the JNI bridge, is loaded, by absolute
                        // path and without an unpack directory.
                        if (Platform.isMac(libPath)) {
                            String path = FileUtil.absolutePath(NativeLibraries.getLibraryFile(getLibSubdir(), libFileNames[libFileNames.length - 1], libPath));
                            if (jiLogManager.isTrace(30)) {
                                log("Load library: " + path);
                            }
                            loadNativeLibrary(comp, libPath, path, null);
                            fireStatus(statusListener, new StatusEvent(this, 4, 100));
                        } else {
                            long phase1StartTime = System.currentTimeMillis();
                            // With native loading, Java loads only the JNI bridge, with a fresh
                            // temp unpack directory when a file helper exists, and PDJNI.initLibs
                            // loads the rest afterwards. The unpack directory is saved in
                            // loadLock.libPath for cleanLibraries.
                            if (Config.isEnabled(DocumentProperties.PDF_NATIVE_LOADING, libPath)) {
                                if (jiLogManager.isTrace(30)) {
                                    log("Loading of PDF libraries will be done in native code.");
                                }
                                String path = FileUtil.absolutePath(NativeLibraries.getLibraryFile(getLibSubdir(), libFileNames[libFileNames.length - 1], libPath));
                                if (jiLogManager.isTrace(30)) {
                                    log("Load library: " + path);
                                }
                                if (this.fileHelper != null) {
                                    String libUnpackDir = this.fileHelper.createTempDirectory();
                                    loadNativeLibrary(comp, libPath, path, libUnpackDir);
                                    loadLock.libPath = libUnpackDir;
                                } else {
                                    loadNativeLibrary(comp, libPath, path, null);
                                }
                                long phase1 = System.currentTimeMillis() - phase1StartTime;
                                if (jiLogManager.isTrace(30)) {
                                    log("Load library phase #1 took: " + phase1 + "ms");
                                }
                                fireStatus(statusListener, new StatusEvent(this, 4, 100));
                            } else {
                                // Otherwise every file is loaded in list order, and only the last
                                // one gets the unpack directory.
                                for (int i = 0; i < libFileNames.length; i++) {
                                    String path = FileUtil.absolutePath(NativeLibraries.getLibraryFile(getLibSubdir(), libFileNames[i], libPath));
                                    if (jiLogManager.isTrace(30)) {
                                        log("Load library: " + path);
                                    }
                                    if (i == libFileNames.length - 1) {
                                        if (this.fileHelper != null) {
                                            String libUnpackDir = this.fileHelper.createTempDirectory();
                                            loadNativeLibrary(comp, libPath, path, libUnpackDir);
                                            loadLock.libPath = libUnpackDir;
                                        } else {
                                            loadNativeLibrary(comp, libPath, path, null);
                                        }
                                    } else {
                                        loadNativeLibrary(comp, libPath, path, null);
                                    }
                                    // Progress is 100 * i / n after each file, so for the 15 files
                                    // of version 10 outside the Mac the last event reads 1400 / 15
                                    // = 93.
                                    fireStatus(statusListener, new StatusEvent(this, 4, 100 * i / libFileNames.length));
                                }
                            }
                            // Native init gets the library directory and an option flag; if
                            // PDJNI.isLibraryOK is false afterwards, the load fails.
                            if (Config.isEnabled(DocumentProperties.PDF_NATIVE_LOADING, libPath)) {
                                PDJNI.initLibs(NativeLibraries.getDirectory(getLibSubdir(), libPath), Config.isEnabled(DocumentProperties.PDF_NATIVE_INIT_OPTION, libPath));
                                if (!PDJNI.isLibraryOK()) {
                                    result = false;
                                }
                            }
                            long totalLoadTime = System.currentTimeMillis() - phase1StartTime;
                            if (jiLogManager.isTrace(30)) {
                                log("Load library total took: " + totalLoadTime + "ms");
                            }
                        }
                        // Progress is reset to 0 and the status text cleared once loading ends.
                        fireStatus(statusListener, new StatusEvent(this, 4, 0));
                        if (allExpanded) {
                            log("Auto-Update, loaded.");
                        }
                        fireStatus(statusListener, new StatusEvent(this, 1, ""));
                    } catch (Exception ex) {
                        // Exceptions while loading are printed and do not change the result.
                        ex.printStackTrace();
                    }
                    ViewerStatus.setStatus(null);
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Runs at most once per decoder, and only while font recording is active. The font and CMap
     * lists are static: they are listed once per process and refreshed when recordFonts reports a
     * change. When checkMissingFonts is true, the document is first checked for missing fonts.
     */
    private void checkFontResources(DecodeRequest params, boolean checkMissingFonts) {
        if (DocumentProperties.isActive(this.sourcePath, DocumentProperties.PDF_FONT_RECORDING)) {
            if (!this.fontsChecked) {
                // The flag is set before any work, so a failure later in the check still counts as
                // done for this decoder.
                this.fontsChecked = true;
                if (jiLogManager.isTrace(30)) {
                    log("Checking font resources...");
                }
                if (fontFiles == null) {
                    fontFiles = FontResources.listFonts(getLibSubdir(), this.sourcePath);
                }
                if (cmapFiles == null) {
                    cmapFiles = FontResources.listCMaps(getLibSubdir(), this.sourcePath);
                }
                // With missing-font checking on, FontResources.checkDocumentFonts runs before
                // recording and reports through the decoder's status listener.
                if (checkMissingFonts) {
                    FontResources.checkDocumentFonts(this.statusListener, this.documentConfig, this.sourcePath, jiLogManager.isTrace(30));
                    if (jiLogManager.isTrace(30)) {
                        log("Checking document for missing font resources...");
                    }
                } else if (jiLogManager.isTrace(30)) {
                    log("Recording fonts used in document...");
                }
                // recordFonts gets the cached lists, the search listener and the localizer; a true
                // result means the resource files changed.
                if (FontResources.recordFonts(params, checkMissingFonts, this.documentConfig, this.sourcePath, this, fontFiles, cmapFiles, this.searchListener, getLibSubdir(), this.localizer)) {
                    if (jiLogManager.isTrace(30)) {
                        log("Updating font resources...");
                    }
                    fontFiles = FontResources.listFonts(getLibSubdir(), this.sourcePath);
                    cmapFiles = FontResources.listCMaps(getLibSubdir(), this.sourcePath);
                }
            } else if (jiLogManager.isTrace(30)) {
                log("Font resources already checked");
            }
        } else if (jiLogManager.isTrace(30)) {
            log("PDF font recording and resource upload disabled");
        }
    }

    /**
     * Passes the absolute path and optional unpack directory to LibraryLoader, with a loader that
     * calls System.load on whatever path it is given and, when traced, logs the class loader it
     * runs in.
     */
    private void loadNativeLibrary(Component comp, String libPath, String absolutePath, String libUnpackDir) {
        LibraryLoader.loadLibrary(absolutePath, libPath, libUnpackDir, new NativeLoader() {
            public void load(String path) {
                if (jiLogManager.isTrace(41)) {
                    jiPdfDecoder.this.log("Loading " + path + " in classloader "
                            + this.getClass().getClassLoader());
                }
                System.load(path);
            }
        });
    }

    /**
     * License check run after the libraries load. On the Mac it returns null, meaning no error;
     * elsewhere it returns ViewerInfo.verify's text, and ensureLibraryLoaded treats any non-empty
     * text as a failure that unloads the libraries.
     */
    private String resolveResource(Object comp, String viewerPath, boolean isApplet, boolean isApplication) {
        ViewerInfo viewerInfo = new ViewerInfo(viewerPath, getDecoderName(), ViewerStatus.isStandalone(viewerPath));
        if (Platform.isMac(viewerPath)) {
            return null;
        }
        return viewerInfo.verify(comp, isApplet, isApplication);
    }

    /**
     * Sends the event only when a listener is present.
     */
    private final void fireStatus(StatusListener statusListener, StatusEvent event) {
        if (statusListener != null) {
            statusListener.statusChanged(event);
        }
    }

    /**
     * Removes the installed libraries and cached archives under loadLock. Outside the Mac it first
     * deinitializes the native libraries when native loading is on, ignoring a link error, and
     * clears the temp unpack directory. It then removes the version's library files, deletes both
     * the plain and the versioned archive names from the cache, and on the Mac the Font directory.
     * Each delete sits in its own try, so one failed delete does not stop the next.
     */
    public final void cleanLibraries(Component comp, String viewerPath) {
        boolean show = false;
        synchronized (loadLock) {
            try {
                // The previous blockTrace value is saved so the outer finally can restore it; the
                // inner finally sets it to false first.
                show = jiLogManager.blockTrace;
                jiLogManager.blockTrace = true;
                if (!Platform.isMac(viewerPath)) {
                    if (Config.isEnabled(DocumentProperties.PDF_NATIVE_LOADING, viewerPath)) {
                        try {
                            PDJNI.deinitLibs();
                        } catch (UnsatisfiedLinkError e) {
                        }
                    }
                    if (!Utils.isEmpty(loadLock.libPath)) {
                        NativeLibraries.verify(comp, viewerPath, null, null, new String[]{loadLock.libPath}, true, false, true);
                        loadLock.libPath = null;
                    }
                }
                NativeLibraries.verify(comp, viewerPath, null, getLibSubdir(), getLibFileNames(), true, false, false);
                String cachePath = FileUtil.resolve(ResourceLoader.getCacheDirectory(viewerPath), viewerPath);
                String libZipName = getLibZipName();
                String oldCacheName = cachePath + File.separator + libZipName;
                String versionedCacheName = cachePath + File.separator + Utils.replace(libZipName, VersionInfo.getVersion(libZipName), "v1");
                try {
                    jiLogManager.blockTrace = true;
                    FileUtil.delete(oldCacheName, viewerPath);
                } catch (Exception ex) {
                    jiLogManager.handleException(viewerPath, ex);
                }
                if (Platform.isMac(viewerPath)) {
                    String path = NativeLibraries.getDirectory(getLibSubdir(), viewerPath) + File.separator + "Font";
                    try {
                        FileUtil.delete(path, viewerPath);
                    } catch (Exception ex) {
                        jiLogManager.handleException(viewerPath, ex);
                    }
                }
                try {
                    FileUtil.delete(versionedCacheName, viewerPath);
                } catch (Exception ex) {
                    jiLogManager.handleException(viewerPath, ex);
                } finally {
                    jiLogManager.blockTrace = false;
                }
            } catch (Exception e) {
                jiLogManager.handleException(viewerPath, e);
            } finally {
                jiLogManager.blockTrace = show;
            }
        }
    }

    // Snaps the resolution into fixed bands for the 7.0 library.
    private final double adjustResolution(double pageResolution) {
        if (debugEnabled) {
            System.out.println("jiPdfDecoder.modifyResolutionForSP0417(): resolution=" + pageResolution);
        }
        // Bands: up to 15 stays; above 15 and below 25 becomes 25; 25 up to 51 stays; 51 up to 61
        // becomes 61; 61 up to 76 stays; 76 up to 101 becomes 101; 101 up to 149 stays; 149 up to
        // 200 becomes 149; 200 up to 301 becomes 301; 301 and above stay. So 96 becomes 101, 72
        // stays 72 and 150 becomes 149.
        if (pageResolution > 15.0) {
            if (pageResolution < 25.0) {
                pageResolution = 25.0;
            } else if (!(pageResolution < 51.0)) {
                if (pageResolution < 61.0) {
                    pageResolution = 61.0;
                } else if (!(pageResolution < 76.0)) {
                    if (pageResolution < 101.0) {
                        pageResolution = 101.0;
                    } else if (!(pageResolution < 149.0)) {
                        if (pageResolution < 200.0) {
                            pageResolution = 149.0;
                        } else if (pageResolution < 301.0) {
                            pageResolution = 301.0;
                        }
                    }
                }
            }
        }
        if (debugEnabled) {
            System.out.println("jiPdfDecoder.modifyResolutionForSP0417(): resolution=" + pageResolution);
        }
        return pageResolution;
    }

    /**
     * For version 7 with the resolution fix flag the requested resolution is snapped to a band
     * first; processHeader snaps again after any size limiting.
     */
    public PageInfo renderPage(DecodeRequest params, String sourcePath, double pageResolution) throws Exception {
        if (this.libraryVersion == 7 && Config.hasFlag(sourcePath, DocumentProperties.PDF_RESOLUTION_FIX)) {
            pageResolution = adjustResolution(pageResolution);
        }
        return processHeader(params, sourcePath, pageResolution);
    }

    public final boolean hasNativeLinkFailure() {
        return this.nativeLinkFailed;
    }

    /**
     * Builds the PageInfo for one page: loads the libraries, opens the document if needed,
     * resolves the page, reads the crop box in points, scales it to pixels within the pixel budget
     * and a 14400-pixel cap, and fills depth, page count and file details. It returns null when
     * the libraries cannot load, the document cannot be opened or an exception occurs; past those
     * early returns headerDone is set either way.
     */
    private PageInfo processHeader(DecodeRequest params, String sourcePath, double pageResolution) throws Exception {
        // Per-page flags and the link failure flag start fresh for each header.
        this.nativeLinkFailed = false;
        this.headerDone = false;
        this.fillDone = false;
        this.annotsDone = false;
        this.passwordCancelled = false;
        // A PageInfo from the factory is reused; when there is none, one is created below.
        PageInfo pageInfo = PageInfoFactory.lookup(params, sourcePath, this.parentLogger);
        try {
            if (jiLogManager.isTrace(30)) {
                log("Processing header...");
            }
            clearCancel();
            this.statusListener = params.statusListener;
            // Background requests are silent unless their display mode is 6.
            this.silentMode = params.background && params.displayMode != 6;
            if (!ensureLibraryLoaded(params, sourcePath)) {
                return null;
            }
            if (!areLibsValid() && jiLogManager.isTrace(30)) {
                log("The Libraries are loaded but the fonts are not installed " + Thread.currentThread());
            }
            checkFontResources(params, Config.isEnabled(DocumentProperties.PDF_CHECK_MISSING_FONTS, sourcePath));
            if (jiLogManager.isTrace(30)) {
                log("Header waiting for PDF library, thread " + Thread.currentThread());
            }
            if (jiLogManager.isTrace(30)) {
                log("Header initializing PDF library for thread " + Thread.currentThread());
            }
            if (this.pdDoc == null) {
                initPdfLibrary();
                // Up to three open attempts. A cancelled password dialog ends the loop after the
                // current attempt, and the retry message is still logged for that attempt.
                for (int attempts = 3; attempts > 0; attempts--) {
                    this.pdDoc = openDocument(params, sourcePath, params.dataSource);
                    if (this.pdDoc != null) {
                        break;
                    }
                    if (this.passwordCancelled) {
                        attempts = 0;
                    }
                    log("Library failed to load document while processing page " + params.pageNumber + ", retrying...");
                }
                if (this.pdDoc == null) {
                    log("Library failed to load document while processing page " + params.pageNumber + "!");
                    return null;
                }
            }
            // Page numbers below 1 become 1, and resolvePageNumber then caps the number at the
            // document's page count.
            params.pageNumber = Math.max(params.pageNumber, 1);
            int pageNumber = params.pageNumber;
            if (this.pdDoc != null && pageNumber > 0) {
                PDPage page = null;
                try {
                    if (pageInfo == null) {
                        pageInfo = new PageInfo();
                    }
                    // A 200 by 200 placeholder size stands until the crop box is read.
                    pageInfo.setHeight(200);
                    pageInfo.setWidth(200);
                    int physicalPage = pageNumber;
                    if (this.pdDoc != null) {
                        // acquirePage takes a zero-based index, so physical page 3 is index 2; a
                        // page parameter can make the physical page differ from the requested one.
                        physicalPage = resolvePageNumber(this.pdDoc, pageNumber, params.pageParameter, (DocumentPanel) params.viewer);
                        page = this.pdDoc.acquirePage(physicalPage - 1);
                        ASFixedRectHolder cropBoxHolder = new ASFixedRectHolder();
                        page.getCropBox(cropBoxHolder);
                        int rotate = page.getRotate();
                        // Sizes are crop box points. For pages rotated 90 or 270 width and height
                        // swap, so a 612 by 792 crop box gives a page 792 wide and 612 high.
                        if (rotate != 90 && rotate != 270) {
                            pageInfo.setWidth(cropBoxHolder.getValue().right.intValue() - cropBoxHolder.getValue().left.intValue());
                            pageInfo.setHeight(cropBoxHolder.getValue().top.intValue() - cropBoxHolder.getValue().bottom.intValue());
                        } else {
                            pageInfo.setHeight(cropBoxHolder.getValue().right.intValue() - cropBoxHolder.getValue().left.intValue());
                            pageInfo.setWidth(cropBoxHolder.getValue().top.intValue() - cropBoxHolder.getValue().bottom.intValue());
                        }
                    }
                    ensureResourceCache(sourcePath);
                    // maxColorDepth is filled from ServerOptions.getColorDepth. A positive value
                    // caps the configured depth, so 8 against a configured 24 gives 8, while 0 or
                    // -1 leaves the depth alone.
                    this.maxColorDepth = -1;
                    this.imageDepth = resourceCache.getInt(Utils.COLOR_DEPTH);
                    this.maxColorDepth = ServerOptions.getColorDepth(sourcePath, params.colorSettings);
                    if (this.maxColorDepth > 0) {
                        this.imageDepth = Math.min(this.maxColorDepth, this.imageDepth);
                    }
                    boolean limitSize = resourceCache.getBoolean(Utils.LIMIT_SIZE);
                    if (pageInfo != null) {
                        // The original size is kept in points at 72 per inch before scaling.
                        pageInfo.originalWidth = pageInfo.getWidth();
                        pageInfo.originalHeight = pageInfo.getHeight();
                        pageInfo.originalXResolution = 72.0;
                        pageInfo.originalYResolution = 72.0;
                    }
                    // With size limiting the pixel count at the requested resolution is compared
                    // with the budget; above 8 bits the count is multiplied by 4 and the budget by
                    // 2. Example: 612 by 792 points at 300 gives 2550 by 3300 = 8,415,000 pixels,
                    // 33,660,000 in color; with a budget of 10,000,000 (20,000,000 in color) the
                    // resolution becomes round(300 / sqrt(1.683)) = 231 and the page 1964 by 2541.
                    if (limitSize) {
                        int scaledWidth = (int) (pageInfo.getWidth() / 72.0 * pageResolution);
                        int scaledHeight = (int) (pageInfo.getHeight() / 72.0 * pageResolution);
                        long maxPixels = resourceCache.getLong(Utils.MAX_PIXELS);
                        long pixels = scaledWidth * scaledHeight;
                        if (this.imageDepth > 8) {
                            pixels *= 4L;
                            maxPixels *= 2L;
                        }
                        if (pixels > maxPixels) {
                            pageResolution = Math.round(pageResolution / Math.sqrt((double) pixels / maxPixels));
                        }
                        if (Config.hasFlag(sourcePath, DocumentProperties.PDF_RESOLUTION_FIX) && this.libraryVersion == 7) {
                            pageResolution = adjustResolution(pageResolution);
                        }
                        pageInfo.setWidth((int) Math.ceil(pageInfo.getWidth() / 72.0 * pageResolution));
                        pageInfo.setHeight((int) Math.ceil(pageInfo.getHeight() / 72.0 * pageResolution));
                        pageInfo.setXResolution(pageResolution);
                        pageInfo.setYResolution(pageResolution);
                    } else {
                        // Without size limiting the page is scaled straight to the resolution and
                        // rounded up, so 612 points at 96 give 816 pixels.
                        pageInfo.setWidth((int) Math.ceil(pageInfo.getWidth() / 72.0 * pageResolution));
                        pageInfo.setHeight((int) Math.ceil(pageInfo.getHeight() / 72.0 * pageResolution));
                    }
                    // The longer side is capped at 14400 pixels and the other side and the
                    // resolution scaled by the same ratio. Example without size limiting: 612 by
                    // 792 points at 1500 gives 12750 by 16500; the ratio 14400 / 16500 makes it
                    // 11127 by 14400 at resolution 1309.
                    int maxDimension = 14400;
                    if (pageInfo.getHeight() > pageInfo.getWidth() && pageInfo.getHeight() > maxDimension) {
                        double ratio = (double) maxDimension / pageInfo.getHeight();
                        pageInfo.setHeight(maxDimension);
                        pageInfo.setWidth((int) (pageInfo.getWidth() * ratio));
                        pageResolution = (int) (pageResolution * ratio);
                    } else if (pageInfo.getWidth() > pageInfo.getHeight() && pageInfo.getWidth() > maxDimension) {
                        double ratio = (double) maxDimension / pageInfo.getWidth();
                        pageInfo.setWidth(maxDimension);
                        pageInfo.setHeight((int) (pageInfo.getHeight() * ratio));
                        pageResolution = (int) (pageResolution * ratio);
                    }
                    // The resolution is written again because the cap may have reduced it.
                    pageInfo.setXResolution(pageResolution);
                    pageInfo.setYResolution(pageResolution);
                    // A page parameter means the caller sees a one-page document; otherwise the
                    // real page count is reported.
                    if (Utils.getPageParameter(params.pageParameter, -1, sourcePath) != -1) {
                        pageInfo.setPageCount(1);
                    } else if (this.pdDoc != null) {
                        pageInfo.setPageCount(this.pdDoc.getNumPages());
                    } else {
                        pageInfo.setPageCount(1);
                    }
                    String description = "PDF " + this.libraryVersion;
                    // Depth 1 maps to a 1-bit mono description, 8 to 8-bit gray, and anything else
                    // to 24-bit RGB with three samples.
                    switch (this.imageDepth) {
                        case 1:
                            pageInfo.description = description + " (Grayscale mono)";
                            pageInfo.bitsPerSample = 1;
                            pageInfo.samplesPerPixel = 1;
                            pageInfo.bitsPerPixel = 1;
                            break;
                        case 8:
                            pageInfo.description = description + " (Grayscale)";
                            pageInfo.bitsPerSample = 8;
                            pageInfo.samplesPerPixel = 1;
                            pageInfo.bitsPerPixel = 8;
                            break;
                        default:
                            pageInfo.description = description + " (Full color)";
                            pageInfo.bitsPerSample = 8;
                            pageInfo.samplesPerPixel = 3;
                            pageInfo.bitsPerPixel = 24;
                            break;
                    }
                    pageInfo.properties = new HashMap<>();
                    pageInfo.fileName = params.imageSource.getName(sourcePath);
                    pageInfo.dataSource = params.dataSource;
                    pageInfo.pageNumber = pageNumber;
                    pageInfo.physicalPageNumber = physicalPage;
                    pageInfo.singlePage = this.pageSelected;
                    try {
                        // hasAnnotations reflects any annotation on the page, of any subtype; a
                        // library error leaves it unchanged.
                        if (page != null) {
                            pageInfo.hasAnnotations = PDJNI.PDPageGetNumAnnots(page) > 0;
                        }
                    } catch (PDFLException e) {
                    }
                } finally {
                    // The page is released even when measuring throws.
                    if (page != null) {
                        page.release();
                    }
                }
            }
            if (pageInfo == null) {
                closeLibrary();
            }
        } catch (UnsatisfiedLinkError e) {
            // A link error marks nativeLinkFailed; this and any other exception are printed and
            // yield a null result.
            e.printStackTrace();
            this.nativeLinkFailed = true;
            pageInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
            pageInfo = null;
        }
        if (jiLogManager.isTrace(30)) {
            log("Processed header.");
        }
        // The file length comes from the Java file system when one is installed, else from the
        // data source.
        if (pageInfo != null && this.fsHandler != null) {
            pageInfo.fileLength = this.fsHandler.getFinalLength();
        } else if (pageInfo != null && pageInfo.dataSource != null) {
            pageInfo.fileLength = pageInfo.dataSource.getLength();
        }
        if (pageInfo != null) {
            pageInfo.setState(5);
        }
        this.headerDone = true;
        // Server builds also label the file type and MIME type; every result gets the PDF content
        // type.
        if (Utils.isServer() && pageInfo != null) {
            pageInfo.fileType = "pdf";
            pageInfo.mimeType = "application/pdf";
        }
        if (pageInfo != null) {
            pageInfo.contentType = "application/pdf";
        }
        return pageInfo;
    }

    /**
     * Loads the libraries under loadLock when no earlier call succeeded, and runs the license
     * check right after that load. A non-empty license error removes the libraries again, leaves
     * loaded false and sets error code 1, so the next call repeats the whole load. Once loaded,
     * calls just read the flag.
     */
    private boolean ensureLibraryLoaded(DecodeRequest params, String sourcePath) {
        boolean loaded;
        synchronized (loadLock) {
            if (!loadLock.loaded) {
                loadLock.loaded = loadLibraries(params.viewer == null ? null : params.viewer.getComponent(), sourcePath, params.statusListener, params.silent, params.background);
                if (loadLock.loaded) {
                    this.lastError = resolveResource(params.viewer, sourcePath, Utils.isServer(), ViewerStatus.isStandalone(sourcePath));
                    if (!Utils.isEmpty(this.lastError)) {
                        cleanLibraries(params.viewer == null ? null : params.viewer.getComponent(), sourcePath);
                        loadLock.loaded = false;
                        this.lastErrorCode = 1;
                    }
                }
            }
            loaded = loadLock.loaded;
        }
        return loaded;
    }

    /**
     * Initializes the native library once per decoder until closeLibrary. It passes the Font and
     * CMap directories, the CMap and Unicode resource paths, and this object as the JNI callback.
     * Any previous file-system object is released before a new JiFileSys is installed.
     * Failures while doing so are printed, and the library still counts as initialized.
     */
    public final void initPdfLibrary() throws PDFLException {
        if (!isLibInitialized()) {
            if (jiLogManager.isTrace(30)) {
                log("Initializing PDF library for thread " + Thread.currentThread());
            }
            PDJNI.PDFLInitI(getLibPaths(), getLibBaseDir() + "CMap", getLibBaseDir() + "Unicode", this);
            if (jiLogManager.isTrace(30)) {
                log("INIT Client count=" + PDJNI.getClientCount());
            }
            try {
                if (this.fsHandler != null) {
                    PDJNI.PDFLJNIASFileSysReleaseFSObjectI();
                    this.fsHandler.closeStream();
                    this.fsHandler = null;
                }
                // With this flag no JiFileSys is installed and fsHandler stays null, so file
                // lengths come from the data source.
                if (!Config.hasFlag(this.sourcePath, DocumentProperties.PDF_DISABLE_FILE_SYSTEM)) {
                    this.fsHandler = new JiFileSys(this.sourcePath, this);
                }
                if (this.fsHandler != null) {
                    if (jiLogManager.isTrace(30)) {
                        log("init. Loaded: " + this.fsHandler);
                    }
                    PDJNI.PDFLJNIASFileSysSetFSObjectI(this.fsHandler);
                    if (jiLogManager.isTrace(30)) {
                        log("init. Have set system.");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setLibInitialized(true);
        }
    }

    /**
     * Builds one path per resource directory; with a base of /lib/pdf/ this gives /lib/pdf/Font
     * and /lib/pdf/CMap.
     */
    private String[] getLibPaths() {
        String libBaseDir = getLibBaseDir();
        String[] libPaths = new String[resourceDirs.length];
        for (int i = 0; i < libPaths.length; i++) {
            libPaths[i] = libBaseDir + resourceDirs[i];
        }
        return libPaths;
    }

    /**
     * Library directory with a trailing separator and every forward slash replaced by the platform
     * separator, so callers can append names directly.
     */
    private String getLibBaseDir() {
        return TextUtil.replaceAll(NativeLibraries.getDirectory(getLibSubdir(), this.sourcePath) + File.separator, "/", File.separator);
    }

    /**
     * Loads the shared settings on first use; a failure is logged and leaves the cache null, so
     * the next call tries again.
     */
    private final void ensureResourceCache(String sourcePath) {
        try {
            if (resourceCache == null) {
                resourceCache = SettingsFactory.load(sourcePath);
            }
        } catch (Exception ex) {
            jiLogManager.handleException(sourcePath, ex);
        }
    }

    /**
     * Depths 1 and 8 get the gray ramp, built on first use; for color depths the method returns
     * whatever ramp was already built, which is null until a gray or mono page asked for one.
     */
    public int[] getPalette(ImageSource scan, PageInfo img) {
        switch (this.imageDepth) {
            case 1:
                if (this.grayPalette == null) {
                    this.grayPalette = buildGrayPalette();
                }
                break;
            case 8:
                if (this.grayPalette == null) {
                    this.grayPalette = buildGrayPalette();
                }
                break;
            default:
                break;
        }
        return this.grayPalette;
    }

    /**
     * Collects the page's Text annotations as pixel rectangles with their title and contents, and
     * sets each one's hidden flag so the native renderer no longer draws it. Positions allow for
     * the crop box offset within the media box and for the page rotation. Other subtypes are
     * skipped, and a cancel stops the scan and returns an empty array.
     */
    private AnnotationRect[] collectAnnotations(PDPage page, int pageIndex, PDDoc doc, double resolution) throws Exception {
        ASAtom textAtom = ASAtom.fromString("Text");
        int numAnnots = PDJNI.PDPageGetNumAnnots(page);
        ASFixedRect pageRect = new ASFixedRect();
        ASFixedRectHolder pageRectHolder = new ASFixedRectHolder(pageRect);
        PDJNI.PDPageGetCropBox(page, pageRectHolder);
        // Crop box size in points, used to flip y for unrotated pages and to mirror coordinates
        // for rotated ones.
        int pageHeight = pageRectHolder.getValue().top.intValue() - pageRectHolder.getValue().bottom.intValue();
        int pageWidth = pageRectHolder.getValue().right.intValue() - pageRectHolder.getValue().left.intValue();
        double scale = resolution / 72.0;
        ObjectList annotList = null;
        // Notes larger than 150 points on a side are shrunk to 20 points; at 144 dpi the limit is
        // 300 pixels and the fallback 40.
        double defaultSize = 20.0 / 72.0 * resolution;
        double maxSize = 150.0 / 72.0 * resolution;
        int offsetY = 0;
        int offsetX = 0;
        ASFixedRectHolder boxHolder = new ASFixedRectHolder();
        page.getCropBox(boxHolder);
        ASFixedRect cropBox = boxHolder.getValue();
        page.getMediaBox(boxHolder);
        ASFixedRect mediaBox = boxHolder.getValue();
        int rotate = page.getRotate();
        // Offsets are the crop box shift within the media box in points, with x and y swapped for
        // 90 and 270; for 180 the x offset is the crop box left edge itself.
        if (rotate == 0) {
            offsetX = cropBox.left.intValue() - mediaBox.left.intValue();
            offsetY = cropBox.bottom.intValue() - mediaBox.bottom.intValue();
        } else if (rotate == 90) {
            offsetX = cropBox.bottom.intValue() - mediaBox.bottom.intValue();
            offsetY = cropBox.left.intValue() - mediaBox.left.intValue();
        } else if (rotate == 270) {
            offsetX = cropBox.bottom.intValue() - mediaBox.bottom.intValue();
            offsetY = cropBox.left.intValue() - mediaBox.left.intValue();
        } else if (rotate == 180) {
            offsetX = cropBox.left.intValue();
            offsetY = cropBox.bottom.intValue() - mediaBox.bottom.intValue();
        }
        for (int i = 0; i < numAnnots && !isCancelled(); i++) {
            PDAnnot annot = PDJNI.PDPageGetAnnot(page, i);
            if (PDJNI.PDAnnotGetSubtype(annot).toString().equals(textAtom.toString())) {
                // The hidden flag is OR-ed in, keeping the annotation's other flags.
                PDJNI.PDAnnotSetFlags(annot, PDJNI.PDAnnotGetFlags(annot) | PDFLConstants.pdAnnotHidden);
                IntHolder contentsLength = new IntHolder();
                IntHolder titleLength = new IntHolder();
                ASFixedRect annotRect = new ASFixedRect();
                ASFixedRectHolder annotRectHolder = new ASFixedRectHolder(annotRect);
                annot.getRect(annotRectHolder);
                CosObj annotObj = PDJNI.PDAnnotGetCosObj(annot);
                CosObj titleObj = PDJNI.CosDictGet(annotObj, ASAtom.fromString("Title"));
                String title = "";
                short titleType = PDJNI.CosObjGetType(titleObj);
                // Title and Contents are read only when they are string objects; otherwise they
                // stay empty.
                if (titleObj != null && titleType == PDFLConstants.CosString) {
                    title = PDJNI.CosCopyStringValue(titleObj, titleLength);
                }
                CosObj contentsObj = PDJNI.CosDictGet(annotObj, ASAtom.fromString("Contents"));
                String contents = "";
                short contentsType = PDJNI.CosObjGetType(contentsObj);
                if (contentsObj != null && contentsType == PDFLConstants.CosString) {
                    contents = PDJNI.CosCopyStringValue(contentsObj, contentsLength);
                }
                if (annotList == null) {
                    annotList = new ObjectList("jiPDfDecoder:annotList");
                }
                ASFixedRect bounds = annotRectHolder.getValue();
                int width = (int) ((bounds.right.intValue() - bounds.left.intValue()) * scale);
                int height = (int) ((bounds.top.intValue() - bounds.bottom.intValue()) * scale);
                int x;
                int y;
                // Rectangle origin in pixels per rotation. Unrotated example: with crop and media
                // box both 612 by 792 at the origin and a note whose left is 100 and top 700, at
                // 144 dpi x = 100 / 72 * 144 = 200 and y = (792 - 700) / 72 * 144 = 184.
                switch (rotate) {
                    case 90:
                        x = (int) ((bounds.top.intValue() - offsetX) / 72.0 * resolution);
                        y = (int) ((bounds.left.intValue() - offsetY) / 72.0 * resolution);
                        break;
                    case 180:
                        x = (int) ((pageWidth - bounds.left.intValue() + offsetX) / 72.0 * resolution);
                        y = (int) ((bounds.top.intValue() - offsetY) / 72.0 * resolution);
                        break;
                    case 270:
                        x = (int) ((pageHeight - bounds.top.intValue() + offsetX) / 72.0 * resolution);
                        y = (int) ((pageWidth - bounds.left.intValue() + offsetY) / 72.0 * resolution);
                        break;
                    default:
                        x = (int) ((bounds.left.intValue() - offsetX) / 72.0 * resolution);
                        y = (int) ((pageHeight - bounds.top.intValue() + offsetY) / 72.0 * resolution);
                        break;
                }
                if (width > maxSize) {
                    width = (int) defaultSize;
                }
                if (height > maxSize) {
                    height = (int) defaultSize;
                }
                // The stored x and y are the centre of the note rectangle, not its corner.
                int centerX = x + width / 2;
                int centerY = y + height / 2;
                annotList.add(new AnnotationRect(centerX, centerY, width, height, title, contents));
            }
        }
        AnnotationRect[] result;
        // A cancelled scan returns an empty array even when notes were collected.
        if (annotList != null && !isCancelled()) {
            int count = annotList.size();
            result = new AnnotationRect[count];
            for (int i = 0; i < count; i++) {
                result[i] = (AnnotationRect) annotList.get(i);
            }
        } else {
            result = new AnnotationRect[0];
        }
        return result;
    }

    /**
     * Truncates fixed-point coordinates to whole points; a null point stays null.
     */
    private Point toPoint(ASFixedPoint p) {
        Point result = null;
        if (p != null) {
            result = new Point(p.h.intValue(), p.v.intValue());
        }
        return result;
    }

    public AnnotationList getAnnotations(String sourcePath, PageInfo pageDescription, AnnotationHost annotationParams, int page) throws Exception {
        return getPageAnnotations(sourcePath, pageDescription, annotationParams, page);
    }

    /**
     * Rotates p about the origin by r degrees with the standard rotation matrix, truncating toward
     * zero; (10, 0) rotated by 90 gives (0, 10).
     */
    private Point rotatePoint(Point p, int r) {
        Point result = new Point();
        if (r != 0) {
            double theta = Math.toRadians(r);
            result.x = (int) (Math.cos(theta) * p.x - Math.sin(theta) * p.y);
            result.y = (int) (Math.sin(theta) * p.x + Math.cos(theta) * p.y);
        }
        return result;
    }

    /**
     * Maps a word-finder point into page coordinates for the page rotation. Unrotated points are
     * shifted by the crop box origin, so (110, 220) with a crop box starting at (10, 20) becomes
     * (100, 200), and the given point is changed in place; rotated pages rotate the point back and
     * offset it by the crop box size and origin.
     */
    private Point toPagePoint(PDPage page, Point p) throws PDFLException {
        ASFixedRectHolder cropBoxH = new ASFixedRectHolder();
        page.getCropBox(cropBoxH);
        ASFixedRect cropBox = cropBoxH.getValue();
        ASFixedRectHolder mediaBoxH = new ASFixedRectHolder();
        page.getMediaBox(mediaBoxH);
        int r = page.getRotate();
        if (r == 0) {
            int x0 = cropBox.left.intValue();
            int y0 = cropBox.bottom.intValue();
            p.x -= x0;
            p.y -= y0;
        } else if (r == 90) {
            p = rotatePoint(p, -90);
            int y0 = cropBox.bottom.intValue();
            int x0 = cropBox.left.intValue();
            int cropWidth = cropBox.right.intValue() - cropBox.left.intValue();
            p.x -= y0;
            p.y = cropWidth + p.y + x0;
        } else if (r == 270) {
            p = rotatePoint(p, 90);
            int y0 = cropBox.bottom.intValue();
            int x0 = cropBox.left.intValue();
            p.x = cropBox.top.intValue() - cropBox.bottom.intValue() + p.x + y0;
            p.y -= x0;
        } else if (r == 180) {
            p = rotatePoint(p, 180);
            int x0 = cropBox.left.intValue();
            int y0 = cropBox.bottom.intValue();
            int cropWidth = cropBox.right.intValue() - cropBox.left.intValue();
            int cropHeight = cropBox.top.intValue() - cropBox.bottom.intValue();
            p.x = cropWidth + p.x + x0;
            p.y = cropHeight + p.y + y0;
        }
        return p;
    }

    /**
     * Grows dest, whose width and height fields hold its right and bottom edges as searchPage
     * builds it, to take in source when both lie on one text line: rotation 0 moves the right
     * edge, 180 the left, 270 the bottom and 90 the top. Example, rotation 0 and strict: dest (10,
     * 5, 50, 17) and source at x 52, y 5, 30 by 12 match since |5 - 5| < 6, and the right edge
     * becomes 82.
     */
    public boolean mergeRect(Rectangle dest, RotatedRect source, boolean bStrict) {
        boolean bMerged = false;
        if (dest != null && source != null) {
            int rotation = source.getRotation();
            if (rotation == 270 || rotation == 90) {
                if (isHorizontalMatch(dest, source, bStrict)) {
                    if (rotation == 270) {
                        dest.height = source.y + source.height;
                        bMerged = true;
                    } else if (rotation == 90) {
                        dest.y = source.y;
                        bMerged = true;
                    }
                }
            } else if ((rotation == 0 || rotation == 180) && isVerticalMatch(dest, source, bStrict)) {
                if (rotation == 0) {
                    dest.width = source.x + source.width;
                    bMerged = true;
                } else if (rotation == 180) {
                    dest.x = source.x;
                    bMerged = true;
                }
            }
        }
        return bMerged;
    }

    /**
     * Strict matching accepts tops within half the source height; otherwise the top and the bottom
     * edge must equal the source's exactly.
     */
    protected boolean isVerticalMatch(Rectangle dest, RotatedRect source, boolean bStrict) {
        if (bStrict) {
            return Math.abs(dest.y - source.y) < source.height / 2;
        }
        return dest.y == source.y && dest.height == source.y + source.height;
    }

    /**
     * Strict matching accepts left edges within half the source width; otherwise the left and the
     * right edge must equal the source's exactly.
     */
    protected boolean isHorizontalMatch(Rectangle dest, RotatedRect source, boolean bStrict) {
        if (bStrict) {
            return Math.abs(dest.x - source.x) < source.width / 2;
        }
        return dest.x == source.x && dest.width == source.x + source.width;
    }

    /**
     * Turns a word quad into a page-space bounding box plus a text direction. Equal x on the two
     * top corners means vertical text: 270 when the bottom-left y is smaller than the bottom-right
     * y, 90 when larger. Equal y on the top corners with the top above the bottom-left in y order
     * gives 180, and anything else 0. Returns null when a corner is missing.
     */
    private RotatedRect quadToRotatedRect(ASFixedQuad quad, PDPage page) throws PDFLException {
        Point pt_tl = toPoint(quad.tl);
        Point pt_tr = toPoint(quad.tr);
        Point pt_bl = toPoint(quad.bl);
        Point pt_br = toPoint(quad.br);
        if (pt_tl != null && pt_tr != null && pt_bl != null && pt_br != null) {
            Point topLeft = toPagePoint(page, pt_tl);
            Point topRight = toPagePoint(page, pt_tr);
            Point bottomLeft = toPagePoint(page, pt_bl);
            Point bottomRight = toPagePoint(page, pt_br);
            if (topLeft != null && topRight != null && bottomLeft != null && bottomRight != null) {
                Rectangle rect = new Polygon(new int[]{topLeft.x, topRight.x, bottomLeft.x, bottomRight.x},
                        new int[]{topLeft.y, topRight.y, bottomLeft.y, bottomRight.y}, 4).getBounds();
                page.getRotate();
                int wordRotation = 0;
                if (topLeft.x == topRight.x && bottomLeft.y < bottomRight.y) {
                    wordRotation = 270;
                } else if (topLeft.x == topRight.x && bottomLeft.y > bottomRight.y) {
                    wordRotation = 90;
                } else if (topLeft.y == topRight.y && topLeft.y < bottomLeft.y) {
                    wordRotation = 180;
                }
                return new RotatedRect(rect, wordRotation);
            }
        }
        return null;
    }

    /**
     * Splits text into search words using the locale's line-break positions. Inside each segment,
     * word delimiters end a word and are dropped, delimiters end a word but stay attached to it,
     * and a separator right after a digit stays inside the number. Within one segment, a,b gives
     * a, and b while 1,5 stays 1,5; hello world gives hello and world.
     */
    private final List splitWords(String value, String delimiters, String wordDelimiters, String digits, String numericSeparators, String sourcePath) {
        List result = new ArrayList<>();
        BreakIterator breaker = BreakIterator.getLineInstance(Utils.getLocale(sourcePath));
        breaker.setText(value);
        int start = breaker.first();
        int end = start;
        while (end != -1) {
            end = breaker.next();
            if (end != -1) {
                // A one-character first segment that is a separator is joined to the next segment.
                if (end == 1 && numericSeparators.indexOf(value.charAt(0)) != -1 && value.length() > 1) {
                    end = breaker.next();
                }
                // skip boundaries that fall right before a delimiter
                while (end < value.length() && delimiters.indexOf(value.charAt(end)) != -1) {
                    end = breaker.next();
                }
                String word = null;
                StringBuffer wordBuffer = new StringBuffer();
                char[] chars = value.substring(start, end).toCharArray();
                boolean bWordAdded = false;
                boolean bWordBoundary = false;
                for (int i = 0; i < chars.length; i++) {
                    boolean bIsNumeric;
                    // The first character counts as numeric when it is itself a separator; later
                    // ones when the previous character is in the digits set.
                    if (i == 0) {
                        bIsNumeric = numericSeparators.indexOf(chars[i]) != -1;
                    } else {
                        bIsNumeric = digits.indexOf(chars[i - 1]) != -1;
                    }
                    if (bIsNumeric && numericSeparators.indexOf(chars[i]) != -1) {
                        wordBuffer.append(chars[i]);
                    } else if (delimiters.indexOf(chars[i]) != -1) {
                        bWordBoundary = true;
                        wordBuffer.append(chars[i]);
                    } else if (wordDelimiters.indexOf(chars[i]) != -1) {
                        bWordBoundary = true;
                        bWordAdded = true;
                        word = wordBuffer.toString().trim();
                        wordBuffer = new StringBuffer();
                    } else {
                        if (bWordBoundary) {
                            bWordAdded = true;
                            word = wordBuffer.toString().trim();
                            wordBuffer = new StringBuffer();
                            bWordBoundary = false;
                        }
                        wordBuffer.append(chars[i]);
                    }
                    if (bWordAdded) {
                        if (word != null && word.length() > 0) {
                            result.add(word);
                            bWordAdded = false;
                        }
                        word = null;
                    }
                }
                if (wordBuffer.length() > 0) {
                    String lastWord = wordBuffer.toString().trim();
                    if (lastWord.length() > 0) {
                        result.add(lastWord);
                    }
                }
                start = end;
            }
        }
        return result;
    }

    /**
     * Searches the whole document, one page or the selected page for the query terms and reports
     * each match with its highlight rectangles and a text snippet. Each term becomes a keyword
     * list, and consecutive page words must match the list in order. Once a word finder exists,
     * progress, per-page results and the final state reach the listener, and the page and finder
     * are released at the end.
     */
    public void searchPage(SearchQuery query, SearchListener listener, PageInfo pageInfo, String sourcePath, int pageNumber) throws Exception {
        // A null query returns without any listener callback.
        if (query == null) {
            return;
        }
        boolean showLog = jiLogManager.isTrace(30);
        // The document is opened here only when the source's viewer is a DocumentPanel; otherwise
        // the search ends without callbacks.
        if (this.pdDoc == null) {
            Viewer viewer = Utils.getViewer(sourcePath);
            if (viewer instanceof DocumentPanel) {
                DocumentPanel dataConfig = (DocumentPanel) viewer;
                initPdfLibrary();
                this.pdDoc = openPdfDoc(dataConfig, sourcePath, pageInfo.dataSource);
                if (this.pdDoc == null) {
                    log("Potential problem with PDF, open failed#s2.");
                }
            } else {
                log("Potential problem with PDF, open failed#s1.");
            }
        }
        if (this.pdDoc == null) {
            return;
        }
        List queries = new ArrayList<>();
        if (query.hasMultipleTerms()) {
            String[] textStrings = query.getTerms();
            if (textStrings != null) {
                for (int i = 0; i < textStrings.length; i++) {
                    queries.add(tokenizeSearchText(textStrings[i], query.isMatchCase()));
                }
            }
        } else {
            queries.add(tokenizeSearchText(query.getText(), query.isMatchCase()));
        }
        PDWordFinder finder;
        // The Unicode finder pairs with the Unicode branch of getWordText, which reads each word's
        // script text.
        if (Config.isEnabled(DocumentProperties.PDF_UNICODE_SEARCH, sourcePath)) {
            finder = this.pdDoc.createWordFinder(null, null, null, (short) 0, (short) 0, null);
        } else {
            finder = this.pdDoc.createWordFinderEx();
        }
        boolean bCancelled = false;
        if (finder != null) {
            PDPage page = null;
            try {
                long recentSearchFeedbackTimeWords = System.currentTimeMillis();
                boolean firstSearchRequest = true;
                // The page range is zero-based and end-exclusive: a page selected for the view
                // searches only its physical page, an explicit page number searches that page, and
                // -1 searches every page.
                int startPage = 0;
                int endPage = this.pdDoc.getNumPages();
                if (pageInfo.singlePage) {
                    startPage = pageInfo.physicalPageNumber - 1;
                    endPage = pageInfo.physicalPageNumber;
                } else if (pageNumber != -1) {
                    startPage = pageNumber - 1;
                    endPage = pageNumber;
                }
                // Parallel sliding window of words read from the finder and their text; entry k
                // lines up with keyword k of the candidate being tested.
                Vector cachedWords = new Vector<>();
                Vector cachedWordText = new Vector<>();
                for (int numPage = startPage; numPage < endPage && !Utils.isStopping(sourcePath) && !bCancelled; numPage++) {
                    boolean bWordsFound = false;
                    if (page != null) {
                        page.release();
                        page = null;
                    }
                    int logicalPageNum = numPage + 1;
                    // Matches are reported under the requested page number when one was given,
                    // else under the 1-based page index.
                    if (pageNumber != -1) {
                        logicalPageNum = pageNumber;
                    }
                    try {
                        PDWordHolder wlHolder = new PDWordHolder();
                        IntHolder wordCountHolder = new IntHolder();
                        // The word list is acquired per page and released in the finally below.
                        finder.acquireWordList(numPage, wlHolder, null, null, wordCountHolder);
                        Iterator it = queries.iterator();
                        while (it.hasNext() && !Utils.isStopping(sourcePath) && !bCancelled) {
                            List keywords = (List) it.next();
                            int keywordCount = keywords.size();
                            int wordFinderWordCount = wordCountHolder.value;
                            bCancelled = listener.isSearchCancelled(query);
                            int wordCount = 0;
                            // Each pass tests one candidate start. Keyword k is compared with
                            // window entry k when present; otherwise the finder word at wordCount
                            // is fetched and appended. wordCount advances once per comparison, and
                            // a word without text is not cached.
                            while (wordCount < wordFinderWordCount && !Utils.isStopping(sourcePath) && !bCancelled) {
                                boolean bKeywordsMatched = true;
                                // The page itself is acquired only once there are words, since it
                                // is needed only to convert quads.
                                if (page == null) {
                                    page = this.pdDoc.acquirePage(numPage);
                                }
                                int numKeyword = 0;
                                while (numKeyword < keywordCount && bKeywordsMatched && wordCount < wordFinderWordCount && !Utils.isStopping(sourcePath) && !bCancelled) {
                                    bKeywordsMatched = false;
                                    String word = null;
                                    if (cachedWords.size() > numKeyword) {
                                        word = (String) cachedWordText.elementAt(numKeyword);
                                    } else {
                                        PDWord current = finder.getNthWord(wordCount);
                                        String wordText = getWordText(current);
                                        try {
                                            if (wordText != null) {
                                                word = wordText;
                                                cachedWords.addElement(current);
                                                cachedWordText.addElement(word);
                                            }
                                        } catch (Throwable th) {
                                            jiLogManager.handleException(sourcePath, th);
                                        }
                                    }
                                    if (word != null) {
                                        String compareWord;
                                        // Case-insensitive searches compare lowercased words with
                                        // the keywords that tokenizeSearchText lowercased.
                                        if (!query.isMatchCase()) {
                                            compareWord = word.toLowerCase();
                                        } else {
                                            compareWord = word;
                                        }
                                        if (compareWord != null) {
                                            bKeywordsMatched = matchWord(compareWord, numKeyword == 0, numKeyword == keywordCount - 1,
                                                    ((String) keywords.get(numKeyword)).trim(), query.isWholeWord());
                                        }
                                    }
                                    bCancelled = listener.isSearchCancelled(query);
                                    numKeyword++;
                                    wordCount++;
                                }
                                // A match also needs the window to hold a word for every keyword.
                                if (bKeywordsMatched && keywordCount > cachedWords.size()) {
                                    bKeywordsMatched = false;
                                }
                                if (bKeywordsMatched && !Utils.isStopping(sourcePath) && !bCancelled) {
                                    bWordsFound = true;
                                    ASFixedQuadHolder quadHolder = new ASFixedQuadHolder();
                                    Vector rectToHighlightVector = new Vector<>();
                                    StringBuffer matchedWordText = new StringBuffer();
                                    Rectangle rectToHighlight = null;
                                    // Every quad of each matched word becomes a rectangle;
                                    // consecutive quads merge into one box where mergeRect allows,
                                    // tolerant for later quads of one word and exact for the first
                                    // quad of the next word. The snippet gets each word's text
                                    // once, space separated.
                                    for (int iWord = 0; iWord < keywordCount && iWord < cachedWords.size(); iWord++) {
                                        PDWord cachedWord = (PDWord) cachedWords.elementAt(iWord);
                                        for (int iQuad = 0; iQuad < cachedWord.getNumQuads(); iQuad++) {
                                            if (cachedWord.getNthQuad((short) iQuad, quadHolder)) {
                                                RotatedRect rotRect = quadToRotatedRect(quadHolder.value, page);
                                                if (rotRect != null) {
                                                    if (showLog) {
                                                        log("search: page:" + numPage + " wordIdx:" + iWord
                                                                + " page rotate: " + page.getRotate()
                                                                + " word rotate: " + rotRect.getRotation());
                                                    }
                                                    if (rectToHighlight == null) {
                                                        rectToHighlight = new Rectangle(rotRect.x, rotRect.y, rotRect.x + rotRect.width,
                                                                rotRect.y + rotRect.height);
                                                        rectToHighlightVector.addElement(rectToHighlight);
                                                    } else if (!mergeRect(rectToHighlight, rotRect, iQuad > 0)) {
                                                        rectToHighlight = new Rectangle(rotRect.x, rotRect.y, rotRect.x + rotRect.width,
                                                                rotRect.y + rotRect.height);
                                                        rectToHighlightVector.addElement(rectToHighlight);
                                                    }
                                                    if (iQuad == 0) {
                                                        if (matchedWordText.length() > 0 && " ".indexOf(matchedWordText.charAt(matchedWordText.length() - 1)) == -1) {
                                                            matchedWordText.append(" ");
                                                        }
                                                        matchedWordText.append(cachedWordText.elementAt(iWord));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The matched words leave the window, so the words after the
                                    // match begin the next candidate.
                                    for (int iWordID = 0; iWordID < keywordCount && cachedWords.size() > 0; iWordID++) {
                                        cachedWords.removeElementAt(0);
                                        cachedWordText.removeElementAt(0);
                                    }
                                    // add up to four following words as context
                                    for (int iNext = 0; iNext < 4 && iNext + wordCount < wordFinderWordCount; iNext++) {
                                        // Context words already in the window are reused; missing
                                        // ones are fetched after wordCount and appended to the
                                        // window as well as to the snippet.
                                        if (cachedWords.size() <= iNext) {
                                            PDWord nextWord = finder.getNthWord(iNext + wordCount);
                                            String nextWordText = getWordText(nextWord);
                                            try {
                                                if (nextWordText != null) {
                                                    cachedWords.addElement(nextWord);
                                                    cachedWordText.addElement(nextWordText);
                                                    if (matchedWordText.length() > 0 && " ".indexOf(matchedWordText.charAt(matchedWordText.length() - 1)) == -1) {
                                                        matchedWordText.append(" ");
                                                    }
                                                    matchedWordText.append(nextWordText);
                                                }
                                            } catch (Throwable th) {
                                                jiLogManager.handleException(sourcePath, th);
                                            }
                                        } else {
                                            matchedWordText.append(" ").append(cachedWordText.elementAt(iNext));
                                        }
                                    }
                                    // Rectangles are in points, hence the resolution of 72.
                                    listener.addMatch(logicalPageNum, rectToHighlightVector, matchedWordText.toString(), query, 1, 72.0);
                                    // Results are published on the first match and then at most
                                    // every 500 ms; the finally publishes again after each page.
                                    if (System.currentTimeMillis() - recentSearchFeedbackTimeWords > 500L || firstSearchRequest) {
                                        firstSearchRequest = false;
                                        recentSearchFeedbackTimeWords = System.currentTimeMillis();
                                        listener.publishResults(query);
                                    }
                                } else {
                                    // No match: the window slides by one word.
                                    if (cachedWords.size() > 0) {
                                        cachedWords.removeElementAt(0);
                                    }
                                    if (cachedWordText.size() > 0) {
                                        cachedWordText.removeElementAt(0);
                                    }
                                }
                                bCancelled = listener.isSearchCancelled(query);
                            }
                            bCancelled = listener.isSearchCancelled(query);
                        }
                    } catch (Throwable th) {
                        // Any Throwable on a page is logged and the search goes on with the next
                        // page.
                        jiLogManager.handleException(sourcePath, th);
                    } finally {
                        try {
                            firstSearchRequest = false;
                            recentSearchFeedbackTimeWords = System.currentTimeMillis();
                            listener.publishResults(query);
                        } catch (Throwable th) {
                            jiLogManager.handleException(sourcePath, th);
                        }
                        double percentageComplete = 0.0;
                        try {
                            // Progress is 100 / endPage * numPage with a floor of 1: with 10
                            // pages, index 3 gives 30 and index 0 gives 1.
                            percentageComplete = Math.max(100.0 / endPage * numPage, 1.0);
                            listener.setProgress(percentageComplete, query);
                        } catch (Throwable th) {
                            jiLogManager.handleException(sourcePath, th);
                        }
                        try {
                            listener.pageSearched(query, percentageComplete, logicalPageNum, bWordsFound);
                        } catch (Throwable th) {
                            jiLogManager.handleException(sourcePath, th);
                        }
                        try {
                            finder.releaseWordList(numPage);
                        } catch (Throwable th) {
                            jiLogManager.handleException(sourcePath, th);
                        }
                    }
                }
            } finally {
                try {
                    if (page != null) {
                        page.release();
                    }
                } catch (Throwable th) {
                    jiLogManager.handleException(sourcePath, th);
                }
                try {
                    finder.destroy();
                } catch (Throwable th) {
                    jiLogManager.handleException(sourcePath, th);
                }
                try {
                    // The finish mode is 3 when the search was cancelled, else 1.
                    int mode = 1;
                    if (bCancelled) {
                        mode = 3;
                    }
                    listener.searchFinished(query, pageNumber, mode);
                } catch (Throwable th) {
                    jiLogManager.handleException(sourcePath, th);
                }
            }
        }
    }

    /**
     * Lowercases unless case matters, then splits either with the library's own word split, taking
     * its space-separated output, or with splitWords using the delimiter table, space as word
     * delimiter, and digits plus separators as the numeric set.
     */
    private List tokenizeSearchText(String searchText, boolean bMatchCase) throws PDFLException {
        List words;
        if (!bMatchCase) {
            searchText = searchText.toLowerCase();
        }
        if (Config.isEnabled(DocumentProperties.PDF_LIBRARY_WORD_SPLIT, this.sourcePath)) {
            words = new ArrayList<>();
            String tokenizedText = this.pdDoc.getWordSplitString(searchText);
            StringTokenizer st = new StringTokenizer(tokenizedText, " ");
            while (st.hasMoreTokens()) {
                words.add(st.nextToken());
            }
        } else {
            words = splitWords(searchText, delimiterString, " ", ",.1234567890", numericSeparatorString, this.sourcePath);
        }
        return words;
    }

    /**
     * Unicode search returns the word's Unicode script text and destroys the temporary text object
     * afterwards; a library error returns null. Otherwise the plain string is read, and on an
     * error the holder's value, possibly null, is returned.
     */
    private final String getWordText(PDWord word) {
        String wordText = null;
        if (Config.isEnabled(DocumentProperties.PDF_UNICODE_SEARCH, this.sourcePath)) {
            ASTextHolder asTextHolder = new ASTextHolder();
            try {
                word.getASText(0, asTextHolder);
                return asTextHolder.value.getScriptText(PDFLConstants.kASEUnicodeScript);
            } catch (PDFLException ex) {
                jiLogManager.handleException(this.sourcePath, ex);
            } finally {
                if (asTextHolder != null && asTextHolder.value != null) {
                    try {
                        asTextHolder.value.destroy();
                    } catch (PDFLException e) {
                    }
                    asTextHolder.value = null;
                }
            }
        } else {
            StringHolder stringHolder = new StringHolder();
            try {
                word.getString(stringHolder);
            } catch (PDFLException ex) {
                jiLogManager.handleException(this.sourcePath, ex);
            }
            wordText = stringHolder.value;
        }
        return wordText;
    }

    /**
     * Matching by keyword position, after dropping one trailing space from the word unless the
     * keyword ends in one. A lone keyword without whole-word mode matches anywhere in the word. In
     * a longer phrase the first keyword must end the word and the last must begin it, while middle
     * keywords and whole-word mode need equality. For new york, renew matches new and yorkshire
     * matches york; a lone ork matches york.
     */
    private boolean matchWord(String searchWord, boolean bFirstKeyword, boolean bLastKeyword, String keyword, boolean bWholeWord) {
        String word = searchWord;
        if (" ".indexOf(keyword.charAt(keyword.length() - 1)) == -1 && " ".indexOf(word.charAt(word.length() - 1)) != -1) {
            word = word.substring(0, word.length() - 1);
        }
        if (bFirstKeyword && bLastKeyword && !bWholeWord) {
            if (word.indexOf(keyword) > -1) {
                return true;
            }
        } else if (bFirstKeyword && !bWholeWord) {
            if (keyword.length() < word.length()) {
                word = word.substring(word.length() - keyword.length());
            }
            if (word.equals(keyword)) {
                return true;
            }
        } else if (bLastKeyword && !bWholeWord) {
            if (keyword.length() < word.length()) {
                word = word.substring(0, keyword.length());
            }
            if (word.equals(keyword)) {
                return true;
            }
        } else if (word.equals(keyword)) {
            return true;
        }
        return false;
    }

    /**
     * Opens the document if needed and builds notes for the page's text annotations, then fills
     * the description's file length and sets annotsDone. Exceptions are printed and the list is
     * returned as far as it was filled.
     */
    private AnnotationList getPageAnnotations(String sourcePath, PageInfo pageDescription, AnnotationHost annotationParams, int page) throws Exception {
        double resolution = pageDescription.getResolution();
        int pageWidth = pageDescription.getWidth();
        int pageHeight = pageDescription.getHeight();
        AnnotationList result = new AnnotationList(sourcePath);
        try {
            if (jiLogManager.isTrace(30)) {
                log("Annotations waiting for PDF library DLL, thread " + Thread.currentThread());
            }
            if (this.pdDoc == null) {
                log("Potential problem with page " + page
                        + ", we seem to have to open the PDF document before processing annotations");
                initPdfLibrary();
                this.pdDoc = openPdfDoc(annotationParams, sourcePath, pageDescription.dataSource);
                if (this.pdDoc == null) {
                    log("Potential problem with page " + page + ", open failed#6.");
                }
            }
            if (this.pdDoc != null) {
                try {
                    PDJNI.PDDocGetNumPages(this.pdDoc);
                } catch (PDFLException ex) {
                    ex.printStackTrace();
                }
                String statusEventText = null;
                // The physical page picks the PDF page, zero-based, while the logical page number
                // goes onto each note.
                int physicalPage = pageDescription.physicalPageNumber;
                fillAnnotations(result, this.pdDoc, sourcePath, statusEventText, physicalPage - 1, page, pageWidth, pageHeight, resolution,
                        pageDescription.annotationsHidden, pageDescription.getRotation(), annotationParams);
            }
            if (pageDescription != null && this.fsHandler != null) {
                pageDescription.fileLength = this.fsHandler.getFinalLength();
            } else if (pageDescription != null && pageDescription.dataSource != null) {
                pageDescription.fileLength = pageDescription.dataSource.getLength();
            }
            this.annotsDone = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Adds one read-only note per text annotation: notes cannot be deleted, edited, moved or
     * printed, start unselected and unmodified, and carry the page geometry. Status events go out
     * only when there are notes and they are not hidden. An error is printed and ends the loop,
     * and the page is released in every case.
     */
    private void fillAnnotations(AnnotationList annotations, PDDoc doc, String sourcePath, String statusText, int pageIndex, int pageNumber,
            int pageWidth, int pageHeight, double resolution, boolean hidden, int rotation, AnnotationHost host) throws Exception {
        PDPage page = null;
        try {
            page = doc.acquirePage(pageIndex);
            AnnotationRect[] rects = collectAnnotations(page, pageIndex, doc, resolution);
            if (rects.length > 0 && !hidden) {
                if (this.statusListener != null) {
                    fireStatus(this.statusListener, new StatusEvent(this, 1, statusText));
                }
                if (this.statusListener != null && !hidden) {
                    fireStatus(this.statusListener, new StatusEvent(this, 9, statusText));
                }
            }
            for (int i = 0; i < rects.length; i++) {
                Rectangle rectangle = new Rectangle(rects[i].x, rects[i].y, rects[i].width, rects[i].height);
                NoteAnnotation note = (NoteAnnotation) AnnotationFactory.getInstance()
                        .createNote(host.getDocumentConfig().getValue(DocumentProperties.NOTE_STYLE), host, rectangle, false, rects[i].contents,
                        host.getDocumentConfig().getIntValue(DocumentProperties.NOTE_COLOR));
                note.setSelected(false);
                note.setModified(false);
                note.setOrigin(2);
                note.setPage(pageNumber);
                note.setPageGeometry(new Dimension(pageWidth, pageHeight), resolution, resolution, rotation);
                Permissions permissions = note.getPermissions();
                permissions.setDelete(false);
                permissions.setEdit(false);
                permissions.setMove(false);
                permissions.setPrint(false);
                annotations.addAnnotation(note, host);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (page != null) {
                page.release();
            }
        }
    }

    public final void clearCancel() {
        this.cancelled.set(false);
    }

    /**
     * Clears both password flags before a new open.
     */
    public void resetErrors() {
        this.passwordCancelled = false;
        this.wrongPassword = false;
    }

    public boolean isPasswordCancelled() {
        return this.passwordCancelled;
    }

    public boolean isWrongPassword() {
        return this.wrongPassword;
    }

    public String getLastError() {
        return this.lastError;
    }

    public int getLastErrorCode() {
        return this.lastErrorCode;
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    /**
     * Chooses the physical page: a page parameter other than -1 wins and marks the page selected;
     * without one, the first-page-only option forces page 1. The result is capped at the
     * document's page count, so page 8 in a 5-page file becomes 5. Errors are logged and the page
     * found so far is returned.
     */
    private final int resolvePageNumber(PDDoc pdf, int pageIn, Object params, DocumentPanel dataConfig) {
        int page = pageIn;
        try {
            this.pageSelected = false;
            if (pdf != null) {
                if (params != null) {
                    if (Utils.hasPageParameter(params, this.sourcePath)) {
                        int paramPage = Utils.getPageParameter(params, -1, this.sourcePath);
                        this.pageSelected = paramPage != -1;
                        if (this.pageSelected) {
                            page = paramPage;
                        }
                    } else {
                        try {
                            if (dataConfig.isFirstPageOnly()) {
                                page = 1;
                                this.pageSelected = true;
                            }
                        } catch (Exception e) {
                            jiLogManager.handleException(this.sourcePath, e);
                        }
                    }
                }
                page = Math.min(page, PDJNI.PDDocGetNumPages(pdf));
            }
        } catch (Exception ex) {
            jiLogManager.handleException(this.sourcePath, ex);
        }
        return page;
    }

    /**
     * Called from native code with slash-separated names, so a/b/C loads a.b.C. Failures are
     * printed and return null.
     */
    @Override
    public Class classForName(String className) {
        Class result = null;
        try {
            result = Class.forName(className.replace('/', '.'));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Version 7 uses fixed-point rectangles; 8 and 10 use real ones unless fixedPointMode is set;
     * other versions get null, which makes fillDib return the Dib untouched.
     */
    private final ASRectI createRectI() {
        ASRectI result = null;
        switch (this.libraryVersion) {
            case 7:
                result = new ASFixedRect();
                break;
            case 8:
            case 10:
                if (this.fixedPointMode) {
                    result = new ASFixedRect();
                    break;
                }
                result = new ASRealRect();
                break;
            default:
                if (jiLogManager.isTrace(30)) {
                    log("Unable to work out the library version");
                }
                break;
        }
        return result;
    }

    /**
     * Same version rule as createRectI, for the transform matrix.
     */
    private final ASMatrixI createMatrixI() {
        ASMatrixI result = null;
        switch (this.libraryVersion) {
            case 7:
                result = new ASFixedMatrix();
                break;
            case 8:
            case 10:
                if (this.fixedPointMode) {
                    result = new ASFixedMatrix();
                    break;
                }
                result = new ASRealMatrix();
                break;
            default:
                if (jiLogManager.isTrace(30)) {
                    log("Unable to work out the library version");
                }
                break;
        }
        return result;
    }

    /**
     * Hands a drawn color strip to the Dib as rows startRow + 1 to startRow + numRows + 1, with
     * pixelStride bytes per pixel.
     */
    private final void writeRows(Dib dib, byte[] imgBuffer, int bufferSize, int startRow, int numRows) throws Exception {
        dib.setRgbRows(imgBuffer, bufferSize, startRow + 1, startRow + numRows + 1, this.pixelStride, true, 0);
    }

    private String getColorSpace(int depth) {
        if (this.pixelStride == 4) {
            return this.rgbColorSpace;
        }
        return this.rgbColorSpace;
    }

    /**
     * Renders the page described by params.pageInfo into dib in horizontal strips. It opens the
     * document if needed, sizes the full-page buffer with a first draw call, splits the height
     * into strips that fit a memory limit, and draws each strip into the shared imageBuffer before
     * copying it into the Dib by depth. Errors set the cancel flag instead of propagating, and end
     * events go out in the finally whenever a listener is set.
     */
    public Dib fillDib(Dib dib, DecodeRequest params, String sourcePath) throws Exception {
        long startTime = 0L;
        if (debugEnabled) {
            startTime = System.currentTimeMillis();
        }
        // The render fix applies only to version 7 with its flag: a one-row strip is drawn before
        // the first strip.
        boolean renderFix = Config.hasFlag(sourcePath, DocumentProperties.PDF_RENDER_FIX) && this.libraryVersion == 7;
        try {
            if (jiLogManager.isTrace(30)) {
                log("fillDib waiting for PDF library DLL, thread " + Thread.currentThread());
            }
            if (this.pdDoc == null) {
                log("Potential problem with page " + params.pageNumber
                        + ", we seem to have to open the PDF document before fill dib");
                initPdfLibrary();
                this.pdDoc = openDocument(params, sourcePath, params.pageInfo.dataSource);
                if (this.pdDoc == null) {
                    log("Potential problem with page " + params.pageNumber + ", open failed#7.");
                }
            }
            // Nothing is drawn when the document could not be opened; the file length and end
            // events still follow.
            if (this.pdDoc != null && params.pageInfo.pageNumber > 0) {
                clearCancel();
                String statusText;
                // The status text is the verify title for pages after the first and the download
                // title for page 1.
                if (params.pageInfo.pageNumber > 1) {
                    statusText = getVerifyTitle(sourcePath);
                } else {
                    statusText = getDownloadTitle(sourcePath);
                }
                this.silentMode = params.background && params.displayMode != 6;
                if (!this.silentMode && !params.silent) {
                    ViewerStatus.setStatus(statusText);
                }
                if (this.statusListener != null) {
                    fireStatus(this.statusListener, new StatusEvent(this, 1, statusText));
                }
                double resolution = params.pageInfo.getResolution();
                PDPage page = null;
                try {
                    page = this.pdDoc.acquirePage(params.pageInfo.physicalPageNumber - 1);
                    // Draw flags start at 1; smooth text adds bit 0x40.
                    int drawFlags = 1;
                    if (params.smoothText) {
                        drawFlags |= 0x40;
                    }
                    int smoothFlags = 0;
                    boolean useWholeBuffer = false;
                    ensureResourceCache(sourcePath);
                    String colorSpace;
                    int components;
                    int bitsPerComponent;
                    // Depth decides the format: 1 draws single-component 8-bit data into a
                    // monochrome Dib, 8 draws gray and may write straight into the Dib's buffer,
                    // and color draws pixelStride components.
                    switch (this.imageDepth) {
                        case 1:
                            useWholeBuffer = true;
                            colorSpace = this.monoColorSpace;
                            dib.setImageType(ImageTypes.MONOCHROME, false);
                            components = 1;
                            bitsPerComponent = 8;
                            break;
                        case 8: {
                            colorSpace = this.grayColorSpace;
                            // The Dib's whole buffer is used only when width times height is below
                            // the panel's limit, so a 1000 by 1000 page needs a limit above
                            // 1,000,000.
                            int bufferLimit = ((DocumentPanel) params.viewer).getBufferLimit(2, jiLogManager.isTrace(30) ? this : null, imageBuffer.getSize());
                            if (params.pageInfo.getWidth() * params.pageInfo.getHeight() < bufferLimit) {
                                useWholeBuffer = true;
                            }
                            dib.setImageType(ImageTypes.GRAYSCALE, useWholeBuffer);
                            bitsPerComponent = 8;
                            components = 1;
                            break;
                        }
                        default:
                            dib.setImageType(ImageTypes.COLOR, false);
                            colorSpace = getColorSpace(24);
                            bitsPerComponent = 8;
                            components = this.pixelStride;
                            break;
                    }
                    ASAtom colorSpaceAtom = ASAtom.fromString(colorSpace);
                    ASRectI destRect = createRectI();
                    ASRectI updateRect = createRectI();
                    ASRectI fixRect = null;
                    // An unknown library version yields no rectangle, and the Dib is returned
                    // unchanged.
                    if (destRect == null) {
                        return dib;
                    }
                    int width = params.pageInfo.getWidth();
                    int height = params.pageInfo.getHeight();
                    // Destination and update rectangles cover the whole page in pixels, bottom 0
                    // to top height.
                    destRect.setLeft(0);
                    destRect.setRight(params.pageInfo.getWidth());
                    destRect.setTop(params.pageInfo.getHeight());
                    destRect.setBottom(0);
                    updateRect.setLeft(0);
                    updateRect.setRight(params.pageInfo.getWidth());
                    updateRect.setTop(params.pageInfo.getHeight());
                    updateRect.setBottom(0);
                    if (renderFix) {
                        fixRect = createRectI();
                        fixRect.setLeft(0);
                        fixRect.setRight(params.pageInfo.getWidth());
                        fixRect.setTop(1);
                        fixRect.setBottom(0);
                    }
                    ASFixedRect clipRect = null;
                    ASFixedRect fixClipRect = null;
                    // The page's flipped matrix is scaled by resolution / 72, so at 144 dpi an
                    // entry of 1 becomes 2.
                    double scale = resolution / 72.0;
                    ASFixedMatrixHolder matrixHolder = new ASFixedMatrixHolder();
                    PDJNI.PDPageGetFlippedMatrix(page, matrixHolder);
                    ASMatrixI matrix = createMatrixI();
                    matrix.setA(matrixHolder.getValue().a.floatValue() * scale);
                    matrix.setD(matrixHolder.getValue().d.floatValue() * scale);
                    matrix.setB(matrixHolder.getValue().b.floatValue() * scale);
                    matrix.setC(matrixHolder.getValue().c.floatValue() * scale);
                    matrix.setTY(matrixHolder.getValue().v.floatValue() * scale);
                    matrix.setTX(matrixHolder.getValue().h.floatValue() * scale);
                    StatusEvent progressEvent = new StatusEvent(this, 4, "0");
                    StatusListener listener = params.statusListener;
                    // The library polls this handler during draws, so abort stops a draw in
                    // progress.
                    CancelHandler cancelHandler = new CancelHandler();
                    if (listener != null) {
                        progressEvent.setText("0");
                        fireStatus(listener, progressEvent);
                    }
                    try {
                        // Drawing is bracketed by beginDrawPage and endDrawPage, the latter in a
                        // finally.
                        page.beginDrawPage(this.renderMode);
                        // This first call passes no buffer; its return value doubled is taken as
                        // the full-page byte count that sizes the strips.
                        int bufferSize = page.drawContentsToMemory(drawFlags, matrix, null, 0, colorSpaceAtom, bitsPerComponent, components, destRect, updateRect, null, 0,
                                cancelHandler, null) * 2;
                        if (bufferSize > 0 && !isCancelled()) {
                            int pixelWidth = params.pageInfo.getWidth();
                            int pixelHeight = params.pageInfo.getHeight();
                            // Width rounded up to a multiple of 4 bytes, so 1701 becomes 1704.
                            int rowBytes = pixelWidth + 3 & ~3;
                            int bytesPerRow = bufferSize / pixelHeight;
                            // Memory limit per strip: for depths 1 and 8 the smaller of the page
                            // size and half the panel limit; for 24-bit color the page size when
                            // that is below the limit, else the limit.
                            int memoryLimit = ((DocumentPanel) params.viewer).getBufferLimit(1, jiLogManager.isTrace(30) ? this : null, imageBuffer.getSize());
                            if (this.imageDepth != 1 && this.imageDepth != 8) {
                                if (this.imageDepth == 24 && bufferSize < memoryLimit) {
                                    memoryLimit = bufferSize;
                                }
                            } else {
                                memoryLimit = Math.min(bufferSize, memoryLimit / 2);
                            }
                            // Rows per strip are the limit divided by row bytes times components.
                            // Example: a 1700 by 2200 color page with 4 components and a
                            // 6,800,000-byte limit gives 1000 rows, ceil(2200 / 1000) = 3 strips,
                            // and 33.3 percent progress per strip.
                            int rowsPerStrip = memoryLimit / (rowBytes * components);
                            int stripBytes = bytesPerRow * rowsPerStrip;
                            int numStrips = (int) Math.ceil((float) pixelHeight / rowsPerStrip);
                            if (jiLogManager.isTrace(30)) {
                                log("number of passes: " + numStrips);
                            }
                            int row = 0;
                            double progressStep = 100.0F / numStrips;
                            double progress = 0.0;
                            ASFixedRectHolder cropBoxHolder = new ASFixedRectHolder();
                            page.getCropBox(cropBoxHolder);
                            ASFixedRect cropBox = cropBoxHolder.getValue();
                            ASFixedRectHolder mediaBoxHolder = new ASFixedRectHolder();
                            page.getMediaBox(mediaBoxHolder);
                            ASFixedRect mediaBox = mediaBoxHolder.getValue();
                            clipRect = new ASFixedRect();
                            if (renderFix) {
                                fixClipRect = new ASFixedRect();
                            }
                            // The clip rectangle's fixed pair of edges comes from the crop box
                            // here; computeStripRect fills the moving pair per strip.
                            setRectBounds(cropBox, mediaBox, width, height, destRect, clipRect, page.getRotate());
                            if (renderFix) {
                                setRectBounds(cropBox, mediaBox, width, 1, fixRect, fixClipRect, page.getRotate());
                            }
                            // Silent version 7 requests with the resolution fix first draw the
                            // whole page once with the unscaled matrix into the shared buffer.
                            if (params.silent && this.libraryVersion == 7 && Config.hasFlag(sourcePath, DocumentProperties.PDF_RESOLUTION_FIX)) {
                                drawWithMatrix(matrixHolder, page, bitsPerComponent, components, colorSpaceAtom, drawFlags, smoothFlags, params, destRect, updateRect, clipRect);
                            }
                            int progressInterval = 100;
                            long lastProgressTime = System.currentTimeMillis();
                            long renderStartTime = System.currentTimeMillis();
                            // The type 9 status event is sent once, after rendering has run longer
                            // than the configured delay.
                            long progressDelay = Config.getLong(DocumentProperties.PDF_PROGRESS_DELAY, sourcePath);
                            boolean progressShown = false;
                            switch (this.imageDepth) {
                                case 1: {
                                    byte[] rowBuffer = new byte[rowBytes];
                                    boolean filtered = dib.hasRowFilter();
                                    boolean transform = dib.needsRowTransform();
                                    int strip = 0;
                                    while (strip < numStrips && !isCancelled()) {
                                        if (!progressShown && listener != null
                                                && System.currentTimeMillis() - renderStartTime > progressDelay) {
                                            progressShown = true;
                                            if (listener != null && !this.silentMode && !params.silent) {
                                                fireStatus(listener, new StatusEvent(this, 9, statusText));
                                            }
                                        }
                                        // destRect and clipRect are narrowed to this strip's pixel
                                        // rows and PDF area.
                                        computeStripRect(cropBox, mediaBox, height, width, strip, numStrips, destRect, clipRect, page.getRotate(), scale);
                                        // The shared buffer stays locked from resizing until its
                                        // rows have been copied out.
                                        synchronized (imageBuffer) {
                                            imageBuffer.ensureCapacity(stripBytes);
                                            if (renderFix && strip == 0) {
                                                page.drawContentsToMemory(drawFlags, matrix, fixClipRect, smoothFlags, colorSpaceAtom, bitsPerComponent, components, fixRect, updateRect,
                                                        imageBuffer.data, stripBytes, cancelHandler, null);
                                            }
                                            page.drawContentsToMemory(drawFlags, matrix, clipRect, smoothFlags, colorSpaceAtom, bitsPerComponent, components, destRect, updateRect,
                                                    imageBuffer.data, stripBytes, cancelHandler, null);
                                            if (!isCancelled()) {
                                                int length = imageBuffer.data.length;
                                                for (int i = 0; i < length; i++) {
                                                    // Every byte is inverted, 0 to 255 and 255 to 0,
                                                    // before rows become mono pixels through the gray
                                                    // palette.
                                                    imageBuffer.data[i] = (byte) (255 - (imageBuffer.data[i] & 0xff));
                                                }
                                                int rows = destRect.getTopInt() - destRect.getBottomInt();
                                                int offset = 0;
                                                for (int r = 0; r < rows; r++) {
                                                    System.arraycopy(imageBuffer.data, offset, rowBuffer, 0,
                                                            Math.min(rowBytes, imageBuffer.data.length - offset));
                                                    offset += pixelWidth;
                                                    short[] pixels = Utils.toPixelRow(rowBuffer, Utils.MONO_FORMAT, getPalette(params.imageSource, params.pageInfo));
                                                    // Filtered images take rows through setRow,
                                                    // transformed first when the Dib asks for it; others
                                                    // are appended in order.
                                                    if (filtered) {
                                                        if (transform) {
                                                            short[] transformed = dib.transformRow(pixels, pixels.length, row);
                                                            int count = transformed.length;
                                                            int[] values = new int[count];
                                                            for (int k = 0; k < count; k++) {
                                                                values[k] = transformed[k];
                                                            }
                                                            dib.setRow(values, count, row, false, true);
                                                        } else {
                                                            int count = pixels.length;
                                                            int[] values = new int[count];
                                                            for (int k = 0; k < count; k++) {
                                                                values[k] = pixels[k];
                                                            }
                                                            dib.setRow(values, count, row, false, true);
                                                        }
                                                    } else {
                                                        dib.appendRow(pixels, pixels.length);
                                                    }
                                                    row++;
                                                }
                                                // The last strip's row count shrinks to the rows
                                                // left.
                                                if (row + rowsPerStrip > pixelHeight) {
                                                    rowsPerStrip = pixelHeight - row;
                                                }
                                                progress += progressStep;
                                                // Progress events go out when there are fewer than
                                                // 100 strips or progress sits on a multiple of 5,
                                                // and only when over 100 ms passed since the last
                                                // qualifying strip; the timestamp moves on each
                                                // qualifying strip even when no event is sent.
                                                if (listener != null && (numStrips < 100 || (int) progress % 5 == 0)) {
                                                    if (System.currentTimeMillis() - lastProgressTime > progressInterval) {
                                                        progressEvent.setText(String.valueOf((int) progress));
                                                        fireStatus(listener, progressEvent);
                                                    }
                                                    lastProgressTime = System.currentTimeMillis();
                                                }
                                            }
                                            strip++;
                                        }
                                    }
                                    break;
                                }
                                case 8: {
                                    byte[] wholeBuffer = null;
                                    if (useWholeBuffer) {
                                        wholeBuffer = dib.getBuffer();
                                    }
                                    dib.setPalette(getPalette(params.imageSource, params.pageInfo), params.pageInfo);
                                    int offset = 0;
                                    int strip = 0;
                                    while (strip < numStrips && !isCancelled()) {
                                        if (!progressShown && listener != null
                                                && System.currentTimeMillis() - renderStartTime > progressDelay) {
                                            progressShown = true;
                                            if (listener != null && !this.silentMode && !params.silent) {
                                                fireStatus(listener, new StatusEvent(this, 9, statusText));
                                            }
                                        }
                                        synchronized (imageBuffer) {
                                            imageBuffer.ensureCapacity(stripBytes);
                                            computeStripRect(cropBox, mediaBox, height, width, strip, numStrips, destRect, clipRect, page.getRotate(), scale);
                                            if (renderFix && strip == 0) {
                                                page.drawContentsToMemory(drawFlags, matrix, fixClipRect, smoothFlags, colorSpaceAtom, bitsPerComponent, components, fixRect, updateRect,
                                                        imageBuffer.data, stripBytes, cancelHandler, null);
                                            }
                                            int drawn = page.drawContentsToMemory(drawFlags, matrix, clipRect, smoothFlags,
                                                    colorSpaceAtom, bitsPerComponent, components, destRect, updateRect, imageBuffer.data, stripBytes, cancelHandler, null);
                                            if (!isCancelled()) {
                                                // With the whole buffer, strips are copied straight
                                                // into the Dib's own bytes at a running offset and
                                                // cut at its end: at offset 900 of 1000, a 200-byte
                                                // strip copies 100.
                                                if (useWholeBuffer) {
                                                    System.arraycopy(imageBuffer.data, 0, wholeBuffer, offset,
                                                            offset + drawn < wholeBuffer.length
                                                            ? drawn : wholeBuffer.length - offset);
                                                } else {
                                                    dib.setRows(imageBuffer.data, drawn, row, row, true);
                                                }
                                                offset += drawn;
                                                progress += progressStep;
                                                if (listener != null && (numStrips < 100 || (int) progress % 5 == 0)) {
                                                    if (System.currentTimeMillis() - lastProgressTime > progressInterval) {
                                                        progressEvent.setText(String.valueOf((int) progress));
                                                        fireStatus(listener, progressEvent);
                                                    }
                                                    lastProgressTime = System.currentTimeMillis();
                                                }
                                            }
                                            strip++;
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    // Red and blue are swapped when the source's configuration
                                    // asks for it.
                                    if (Config.isEnabled(DocumentProperties.PDF_SWAP_RGB, sourcePath)) {
                                        dib.setSwapRedBlue(true);
                                    }
                                    long totalTime = 0L;
                                    int passes = 1;
                                    for (int pass = 0; pass < passes; pass++) {
                                        long passStartTime = System.currentTimeMillis();
                                        int strip = 0;
                                        while (strip < numStrips && !isCancelled()) {
                                            if (!progressShown && listener != null
                                                    && System.currentTimeMillis() - renderStartTime > progressDelay) {
                                                progressShown = true;
                                                if (listener != null && !this.silentMode && !params.silent) {
                                                    fireStatus(listener, new StatusEvent(this, 9, statusText));
                                                }
                                            }
                                            computeStripRect(cropBox, mediaBox, height, width, strip, numStrips, destRect, clipRect, page.getRotate(), scale);
                                            synchronized (imageBuffer) {
                                                imageBuffer.ensureCapacity(stripBytes);
                                                if (renderFix && strip == 0) {
                                                    page.drawContentsToMemory(drawFlags, matrix, fixClipRect, smoothFlags, colorSpaceAtom, bitsPerComponent, components, fixRect,
                                                            updateRect, imageBuffer.data, stripBytes, cancelHandler, null);
                                                }
                                                // This draw passes no cancel handler, so
                                                // cancellation is checked between strips.
                                                int drawn = page.drawContentsToMemory(drawFlags, matrix, clipRect,
                                                        smoothFlags, colorSpaceAtom, bitsPerComponent, components, destRect, updateRect, imageBuffer.data, stripBytes, null, null);
                                                // Rows drawn = bytes / width / pixelStride, so
                                                // 6,800,000 bytes at 1700 wide and 4 bytes per pixel
                                                // give 1000 rows.
                                                int rows = drawn / pixelWidth / this.pixelStride;
                                                if (drawn > -1 && !isCancelled()) {
                                                    writeRows(dib, imageBuffer.data, drawn, row, rows);
                                                    row += rows;
                                                    progress += progressStep;
                                                    if (listener != null && (numStrips < 100 || (int) progress % 5 == 0)) {
                                                        if (System.currentTimeMillis() - lastProgressTime > progressInterval) {
                                                            progressEvent.setText(String.valueOf((int) progress));
                                                            fireStatus(listener, progressEvent);
                                                        }
                                                        lastProgressTime = System.currentTimeMillis();
                                                    }
                                                }
                                                strip++;
                                            }
                                        }
                                        totalTime += System.currentTimeMillis() - passStartTime;
                                    }
                                    break;
                                }
                            }
                        }
                        // A final 100 progress event follows a finished or cancelled render.
                        if (listener != null) {
                            progressEvent.setText("100");
                            fireStatus(listener, progressEvent);
                        }
                    } finally {
                        page.endDrawPage();
                    }
                    // Clip edges are dropped and the destination rectangle's resources released
                    // once drawing ends.
                    if (clipRect != null) {
                        clipRect.left = null;
                        clipRect.bottom = null;
                        clipRect.top = null;
                        clipRect.right = null;
                    }
                    if (destRect != null) {
                        destRect.releaseResources();
                    }
                } catch (Exception e) {
                    // Any exception or error is printed and marks the decoder cancelled, so
                    // callers see isCancelled as true; the page is released and the status text
                    // cleared either way.
                    e.printStackTrace();
                    this.cancelled.set(true);
                } catch (Error e) {
                    e.printStackTrace();
                    this.cancelled.set(true);
                } finally {
                    if (page != null) {
                        page.release();
                    }
                    ViewerStatus.setStatus(null);
                }
            }
            if (params.pageInfo != null && this.fsHandler != null) {
                params.pageInfo.fileLength = this.fsHandler.getFinalLength();
            } else if (params.pageInfo != null && params.dataSource != null) {
                params.pageInfo.fileLength = params.dataSource.getLength();
            }
            if (jiLogManager.isTrace(30)) {
                log("fillDib finished, thread " + Thread.currentThread());
            }
        } finally {
            // End events 8, and 13 unless silent, go out on every exit when a listener is set,
            // including the early return for an unknown version.
            if (this.statusListener != null) {
                fireStatus(this.statusListener, new StatusEvent(this, 8, ""));
                if (!params.silent) {
                    fireStatus(this.statusListener, new StatusEvent(this, 13, ""));
                }
            }
        }
        // fillDone is set only when the method returns normally.
        this.fillDone = true;
        if (debugEnabled) {
            long elapsed = System.currentTimeMillis() - startTime;
            System.out.println("jiPdfDecoder.fillDibAction(): pdfRenderFix on: " + renderFix + "; time used = " + elapsed + "ms.");
        }
        return dib;
    }

    /**
     * Draws the whole page once with the page's flipped matrix unscaled: a sizing call without
     * buffer, then a draw into the shared buffer while holding its lock.
     */
    private void drawWithMatrix(ASFixedMatrixHolder matrixHolder, PDPage page, int bitsPerComponent, int components, ASAtom colorSpace, int drawFlags, int smoothFlags,
            DecodeRequest params, ASRectI destRect, ASRectI updateRect, ASFixedRect clipRect) throws PDFLException {
        ASMatrixI matrix = createMatrixI();
        matrix.setA(matrixHolder.getValue().a.floatValue());
        matrix.setB(matrixHolder.getValue().b.floatValue());
        matrix.setD(matrixHolder.getValue().d.floatValue());
        matrix.setC(matrixHolder.getValue().c.floatValue());
        matrix.setTY(matrixHolder.getValue().v.floatValue());
        matrix.setTX(matrixHolder.getValue().h.floatValue());
        int bufferSize = page.drawContentsToMemory(drawFlags, matrix, null, 0, colorSpace, bitsPerComponent, components, destRect, updateRect, null, 0,
                null, null);
        synchronized (imageBuffer) {
            imageBuffer.ensureCapacity(bufferSize);
            page.drawContentsToMemory(drawFlags, matrix, clipRect, smoothFlags, colorSpace, bitsPerComponent, components, destRect, updateRect, imageBuffer.data, bufferSize, null, null);
        }
    }

    /**
     * Sets the pixel rectangle to the full width and height and fixes the clip pair that
     * computeStripRect leaves alone: for 90 and 270 the top becomes the crop top and the bottom
     * the crop box's offset above the media bottom; for 0 and 180 left and right become the crop
     * box's. Unrotated, a crop box spanning 36 to 576 across gives left 36 and right 576.
     */
    private void setRectBounds(ASFixedRect cropBox, ASFixedRect mediaBox, int width, int height, ASRectI rectToBeFilled, ASFixedRect rectBoundsToBeFilled, int pageRotate) {
        rectToBeFilled.setLeft(0);
        rectToBeFilled.setRight(width);
        rectToBeFilled.setTop(height);
        rectToBeFilled.setBottom(0);
        if (pageRotate == 90) {
            int m_cropBox_y0 = cropBox.bottom.intValue() - mediaBox.bottom.intValue();
            int m_cropBox_y1 = cropBox.top.intValue();
            rectBoundsToBeFilled.top = new ASFixed(m_cropBox_y1);
            rectBoundsToBeFilled.bottom = new ASFixed(m_cropBox_y0);
        } else if (pageRotate == 270) {
            int m_cropBox_y0 = cropBox.bottom.intValue() - mediaBox.bottom.intValue();
            int m_cropBox_y1 = cropBox.top.intValue();
            rectBoundsToBeFilled.top = new ASFixed(m_cropBox_y1);
            rectBoundsToBeFilled.bottom = new ASFixed(m_cropBox_y0);
        } else if (pageRotate == 180) {
            int m_cropBox_x0 = cropBox.left.intValue();
            int m_cropBox_x1 = cropBox.right.intValue();
            rectBoundsToBeFilled.left = new ASFixed(m_cropBox_x0);
            rectBoundsToBeFilled.right = new ASFixed(m_cropBox_x1);
        } else if (pageRotate == 0) {
            int m_cropBox_x0 = cropBox.left.intValue();
            int m_cropBox_x1 = cropBox.right.intValue();
            rectBoundsToBeFilled.left = new ASFixed(m_cropBox_x0);
            rectBoundsToBeFilled.right = new ASFixed(m_cropBox_x1);
        }
    }

    // Computes the pixel and PDF clip rectangles of one horizontal render strip.
    private void computeStripRect(ASFixedRect cropBox, ASFixedRect mediaBox, int pageHeight, int pageWidth, int stripNo, int numStrips, ASRectI clipPixel, ASFixedRect clipPDF,
            int pageRotate, double scale) {
        // Strips share a nominal height rounded up, and the last one is clipped: 2200 rows in 3
        // strips gives 734 each, and strip 2 spans 1468 to 2200.
        int nominalH = (int) Math.ceil((double) pageHeight / numStrips);
        clipPixel.setBottom(nominalH * stripNo);
        clipPixel.setTop(nominalH * (stripNo + 1));
        if (clipPixel.getTopInt() > pageHeight) {
            clipPixel.setTop(pageHeight);
        }
        // The ratios relate the page height to the strip's top and bottom rows; for strip 0 the
        // bottom is 0, so scale_T is positive infinity and h / scale_T is 0.
        double scale_H = (double) pageHeight / clipPixel.getTopInt();
        double scale_T = (double) pageHeight / clipPixel.getBottomInt();
        if (pageRotate == 90) {
            // Rotated 90: the crop width is split along x, with the right edge capped at the crop
            // right and a 2-point margin on the left.
            int h = cropBox.right.intValue() - cropBox.left.intValue();
            double dx0 = h / scale_H;
            double dx1 = h / scale_T;
            double ceil_x0 = Math.ceil(dx0);
            double floor_x1 = Math.floor(dx1 - 2.0);
            int limit = cropBox.right.intValue();
            clipPDF.right = new ASFixed(cropBox.left.intValue() + (int) ceil_x0);
            clipPDF.left = new ASFixed(cropBox.left.intValue() + (int) floor_x1);
            if (clipPDF.right.intValue() > limit) {
                clipPDF.right = new ASFixed(limit);
            }
        } else if (pageRotate == 270) {
            // Rotated 270: x is measured back from the crop right with a 1-point margin, the left
            // edge is floored at the crop left, and y spans 0 to the crop top.
            int h = cropBox.right.intValue() - cropBox.left.intValue();
            double dx0 = h / scale_H;
            double dx1 = h / scale_T;
            double ceil_x0 = Math.ceil(dx0);
            double floor_x1 = Math.floor(dx1 - 1.0);
            int limit = cropBox.left.intValue();
            clipPDF.bottom = new ASFixed(0);
            clipPDF.top = new ASFixed(cropBox.top.intValue());
            clipPDF.right = new ASFixed(cropBox.right.intValue() - (int) floor_x1);
            clipPDF.left = new ASFixed(cropBox.right.intValue() - (int) ceil_x0);
            if (clipPDF.left.intValue() < limit) {
                clipPDF.left = new ASFixed(limit);
            }
        } else if (pageRotate == 180) {
            // Rotated 180: y is measured up from the crop bottom, with the top capped at the crop
            // top.
            int h = cropBox.top.intValue() - cropBox.bottom.intValue();
            double dy1 = h / scale_H;
            double floor_y0 = Math.floor(h / scale_T);
            double ceil_y1 = Math.ceil(dy1);
            int limit = cropBox.top.intValue();
            clipPDF.top = new ASFixed(cropBox.bottom.intValue() + (int) ceil_y1);
            clipPDF.bottom = new ASFixed(cropBox.bottom.intValue() + (int) floor_y0);
            if (clipPDF.top.intValue() > limit) {
                clipPDF.top = new ASFixed(limit);
            }
        } else if (pageRotate == 0) {
            // Unrotated: strip 0 covers the top of the crop box, y is widened by 1 point above and
            // 2 below, and the bottom is floored at the crop bottom. With crop 0 to 792 and 2200
            // rows in 3 strips, strip 0 gets bottom floor(792 - 264.24 - 2) = 525 and top ceil(792
            // + 1) = 793; strip 2 gets bottom -2, raised to 0, and top 265.
            double h = cropBox.top.intValue() - cropBox.bottom.intValue();
            double dy1 = h - h / scale_T;
            double dy0 = h - h / scale_H;
            double ceil_y1 = Math.ceil(dy1 + 1.0);
            double floor_y0 = Math.floor(dy0 - 2.0);
            int limit = cropBox.bottom.intValue();
            clipPDF.top = new ASFixed(cropBox.bottom.intValue() + (int) ceil_y1);
            clipPDF.bottom = new ASFixed(cropBox.bottom.intValue() + (int) floor_y0);
            if (clipPDF.bottom.intValue() < limit) {
                clipPDF.bottom = new ASFixed(limit);
            }
        }
    }

    /**
     * Opaque ARGB gray ramp: entry i has red, green and blue all equal to i, so entry 128 is
     * 0xFF808080.
     */
    private static int[] buildGrayPalette() {
        int[] result = new int[256];
        for (int i = 0; i < 256; i++) {
            result[i] = 0xff000000 | i << 16 | i << 8 | i;
        }
        return result;
    }

    /**
     * The request's viewer must be a DocumentPanel, or the cast throws.
     */
    private PDDoc openDocument(DecodeRequest params, String sourcePath, DataSource inputData) throws Exception {
        return openPdfDoc((DocumentPanel) params.viewer, sourcePath, inputData);
    }

    /**
     * Opens the document through the native library: data that is not a plain file is first
     * written to a temp native.pdf, the path is built for the file system looked up by name, using
     * POSIX paths on Unix and C strings elsewhere, and AuthHandler answers password requests.
     * Returns null on link errors, marking nativeLinkFailed, and on library errors; other
     * exceptions propagate.
     */
    private PDDoc openPdfDoc(AnnotationHost host, String sourcePath, DataSource inputData) throws Exception {
        FileDataSource pdfData;
        if (inputData instanceof FileDataSource) {
            pdfData = (FileDataSource) inputData;
        } else {
            String pdfFileName = this.fileHelper.createTempFile("native.pdf");
            inputData.writeTo(pdfFileName, sourcePath, true);
            pdfData = new FileDataSource(pdfFileName);
        }
        PDDoc pdDoc = null;
        try {
            if (jiLogManager.isTrace(30)) {
                log("Open DOC. Loading file system...");
                log("Open DOC. Creating path name...");
                log("Open DOC. Running test1...");
                log("Open DOC. Test1 result: " + PDJNI.ASGetDefaultFileSys());
                log("Open DOC. Running test2...");
                log("Open DOC. Test2 result: " + PDJNI.ASAtomFromString("Cstring"));
            }
            ASFileSys fileSys = PDJNI.ASFileGetFileSysByName(PDJNI.ASAtomFromString("jiFileFS"));
            ASAtom pathType;
            if (Platform.isUnix(sourcePath)) {
                pathType = PDJNI.ASAtomFromString("POSIXPath");
            } else {
                pathType = PDJNI.ASAtomFromString("Cstring");
            }
            ASPathName pathname = PDJNI.ASFileSysCreatePathName(fileSys, pathType, pdfData.getPath(), null);
            if (jiLogManager.isTrace(30)) {
                log("Open DOC. Created: " + pathname);
                log("Open DOC. Getting FileSystem...");
            }
            if (jiLogManager.isTrace(30)) {
                log("Open DOC. Got FileSystem: " + fileSys);
                log("Open DOC. Continuing with open...");
            }
            AuthHandler authHandler = new AuthHandler(sourcePath, host);
            pdDoc = PDJNI.PDDocOpenExI(pathname, fileSys, authHandler, null, true);
            // When no prompt was needed, copy and modify permissions are read without a password.
            if (!authHandler.wasPrompted()) {
                authHandler.readPermissions(pdDoc);
            }
            authHandler.canModify();
            authHandler.canCopy();
            if (jiLogManager.isTrace(30)) {
                log("Open DOC. Opened OK.");
            }
            if (pdDoc == null) {
                log("Cannot open document (1).");
            }
            return pdDoc;
        } catch (UnsatisfiedLinkError e) {
            log("Cannot open document (2): " + e);
            this.nativeLinkFailed = true;
            e.printStackTrace();
            return null;
        } catch (PDFLException ex) {
            log("Cannot open document (3): " + ex);
            // A document object obtained before the failure is closed again; close errors are only
            // logged.
            try {
                if (pdDoc != null) {
                    try {
                        log("Trying to close failed doc (3)");
                        PDJNI.PDDocCloseI(pdDoc);
                    } catch (Exception e) {
                        log("Failed to close failed doc (3): " + e);
                    }
                }
            } catch (Exception e) {
                jiLogManager.handleException(sourcePath, e);
            }
            log("" + ex);
            return null;
        }
    }

    /**
     * Only sets the flag: native draws see it through CancelHandler, and the strip and annotation
     * loops check it between steps.
     */
    public final void abort() {
        this.cancelled.set(true);
    }

    /**
     * Cancels work and drops references; the static settings cache is cleared for all decoders,
     * while the document and library stay open until closeLibrary.
     */
    public void dispose() {
        abort();
        try {
            resourceCache = null;
            this.parentLogger = null;
            this.localizer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the document, releases and closes the Java file system, terminates the library if
     * this decoder initialized it, then forgets the document. An exception while closing the
     * document or terminating the library skips the later steps and keeps pdDoc set; all
     * exceptions are printed.
     */
    public void closeLibrary() {
        try {
            try {
                if (this.pdDoc != null) {
                    PDJNI.PDDocCloseI(this.pdDoc);
                }
                try {
                    if (this.fsHandler != null) {
                        PDJNI.PDFLJNIASFileSysReleaseFSObjectI();
                        this.fsHandler.closeStream();
                        this.fsHandler = null;
                    }
                } catch (RuntimeException e) {
                }
                if (jiLogManager.isTrace(30)) {
                    log("Header terminating PDF library for thread " + Thread.currentThread());
                }
                if (isLibInitialized()) {
                    PDJNI.PDFLTermI();
                    if (jiLogManager.isTrace(30)) {
                        log("TERM Client count=" + PDJNI.getClientCount() + ", docCount=" + PDJNI.getDocCount() + ", fileSys=" + PDJNI.getFileSysCount());
                    }
                    setLibInitialized(false);
                }
                this.pdDoc = null;
            } catch (PDFLException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes only the document and leaves the library initialized, so the next initPdfLibrary call
     * does nothing; pdDoc stays set if the close throws.
     */
    public void closeDocument() {
        try {
            if (this.pdDoc != null) {
                PDJNI.PDDocCloseI(this.pdDoc);
                if (jiLogManager.isTrace(30)) {
                    log("Header closing PDF document for thread " + Thread.currentThread());
                }
            }
            this.pdDoc = null;
        } catch (PDFLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Frees the shared strip buffer; the next strip draw allocates it again.
     */
    public static final void releaseStaticResource() {
        imageBuffer.clearBuffer();
    }

    public boolean usesNativeRender() {
        return Config.isEnabled(DocumentProperties.PDF_NATIVE_RENDER, this.sourcePath);
    }

    /**
     * Only in a versioned repository does this look for a loaded module; a nonzero module handle
     * means the file is already loaded into this process and it is reported as in use.
     */
    public boolean isLibraryInUse(String fileToCheckAgainst) {
        boolean result = false;
        if (ResourceLoader.isVersionedRepository(this.sourcePath)) {
            ModuleInfo checker = new ModuleInfo();
            if (checker.getModuleHandle(fileToCheckAgainst, this.sourcePath, null) != 0L) {
                if (jiLogManager.isTrace(37)) {
                    log("Ignoring library file that is in use");
                }
                result = true;
            } else if (jiLogManager.isTrace(37)) {
                log("File does not seem to be a DLL loaded in this process");
            }
        } else if (jiLogManager.isTrace(37)) {
            log("Requested to check if file is already loaded in process but we are not running from a versioned rep dir");
        }
        return result;
    }

    public void setLocalizer(DecoderLocalizer localizer) {
        this.localizer = localizer;
    }

    public void setLogger(jiLogger logger) {
        this.parentLogger = logger;
    }

    @Override
    public void log(String message) {
        if (this.parentLogger != null) {
            this.parentLogger.log(message);
        }
    }

    @Override
    public void log(String message, Throwable th) {
        if (this.parentLogger != null) {
            this.parentLogger.log(message, th);
        }
    }

    /**
     * Listener handed to FontResources.recordFonts during font checks.
     */
    public void setSearchListener(DecoderListener listener) {
        this.searchListener = listener;
    }

    /**
     * Answers the library's password request for one open and keeps the resulting copy and modify
     * permissions. It writes the decoder's passwordCancelled and wrongPassword flags as side
     * results.
     */
    private class AuthHandler implements PDAuthProcEx {
        private final String viewerPath;
        private boolean prompted = false;
        private boolean passwordOk = false;
        private boolean copyAllowed = false;
        private boolean modifyAllowed = false;
        private final DocumentPanel panel;

        /**
         * The panel comes from the host when it is a DocumentPanel, else it is looked up by viewer
         * path.
         */
        public AuthHandler(String viewerPath, AnnotationHost host) {
            this.viewerPath = viewerPath;
            if (!(host instanceof DocumentPanel)) {
                this.panel = Utils.getDocumentPanel(this.viewerPath);
            } else {
                this.panel = (DocumentPanel) host;
            }
        }

        public boolean wasPrompted() {
            return this.prompted;
        }

        /**
         * Asks for open permission on the document; a null password tests whether it opens without
         * one.
         */
        private boolean checkPassword(PDDoc doc, String password) throws PDFLException {
            if (doc.permRequest(PDFLConstants.PDPermReqObjDoc, PDFLConstants.PDPermReqOprOpen, password) == PDFLConstants.PDPermReqGranted) {
                return true;
            }
            return false;
        }

        /**
         * Tries, in order: no password, the pdfOpenPassword parameter when the panel allows it,
         * and up to three dialog entries. A cancelled dialog and three wrong entries both return
         * true with passwordCancelled or wrongPassword set; on the server the first dialog's field
         * is tried once and the result is true either way. Copy and modify permissions are then
         * read with the accepted password unless the dialog was cancelled.
         */
        @Override
        public boolean authProc(PDDoc doc, Object clientData) throws PDFLException {
            this.prompted = true;
            jiPdfDecoder.this.passwordCancelled = false;
            boolean authorized = checkPassword(doc, null);
            String password = null;
            if (!authorized) {
                if (this.panel.isOptionSet(DocumentProperties.PDF_PASSWORD_PARAMETER)) {
                    String parameterPassword = this.panel.getParameter("pdfOpenPassword");
                    if (parameterPassword != null && checkPassword(doc, parameterPassword)) {
                        this.passwordOk = true;
                        authorized = true;
                    }
                }
                if (!authorized && !jiPdfDecoder.this.passwordCancelled) {
                    Messages.get(774, this.viewerPath);
                    boolean aborted = false;
                    Conversation dialog = new DialogConversation(this.viewerPath);
                    String fieldName = "pdfOpenPassword";
                    int attempt = 0;
                    while (attempt < 3 && !authorized && !aborted) {
                        if (jiLogManager.isTrace(30)) {
                            jiPdfDecoder.this.log("(" + (attempt + 1) + ") Prompting user to enter password...");
                        }
                        try {
                            // The first attempt opens the pdfOpenSecurity dialog and later ones
                            // open pdfOpenSecurityRetry.
                            if (attempt == 0) {
                                dialog.open("pdfOpenSecurity");
                            } else {
                                dialog.open("pdfOpenSecurityRetry");
                            }
                        } catch (ViewerException ex) {
                            // A dialog error is shown and ends the prompting.
                            MessageBox.showError(ex.getMessageWithParentId(this.viewerPath), null, this.viewerPath);
                            jiLogManager.handleException(this.viewerPath, ex);
                            aborted = true;
                        } catch (Exception ex) {
                            MessageBox.showError(ex.getMessage(), null, this.viewerPath);
                            jiLogManager.handleException(this.viewerPath, ex);
                            aborted = true;
                        }
                        // Client side: a typed password is checked, and a good one is saved as the
                        // panel's pdfOpenPassword parameter; a cancel ends prompting and lets the
                        // open call return.
                        if (!Utils.isServer()) {
                            if (!dialog.isCancelled() && dialog.hasField(fieldName)) {
                                String entered = dialog.getField(fieldName);
                                authorized = checkPassword(doc, entered);
                                if (!authorized) {
                                    jiPdfDecoder.this.wrongPassword = true;
                                    if (jiLogManager.isTrace(30)) {
                                        jiPdfDecoder.this.log("(" + (attempt + 1) + ") User entered incorrect password.");
                                    }
                                } else {
                                    jiPdfDecoder.this.wrongPassword = false;
                                    this.panel.setParameter(fieldName, entered, true);
                                    if (jiLogManager.isTrace(30)) {
                                        jiPdfDecoder.this.log("(" + (attempt + 1) + ") User entered password successfully.");
                                    }
                                    password = entered;
                                }
                            } else if (dialog.isCancelled()) {
                                aborted = true;
                                jiPdfDecoder.this.passwordCancelled = true;
                                authorized = true;
                                if (jiLogManager.isTrace(30)) {
                                    jiPdfDecoder.this.log("(" + (attempt + 1)
                                            + ") User cancelled open password input dialog. Document will not be opened.");
                                }
                            }
                            attempt++;
                            continue;
                        }
                        // Server side: the entered field is used as the password if it opens the
                        // document, and the handler reports success either way after one pass.
                        jiPdfDecoder.this.wrongPassword = false;
                        String entered = dialog.getField(fieldName);
                        if (checkPassword(doc, entered)) {
                            password = entered;
                        }
                        authorized = true;
                        break;
                    }
                    if (dialog != null) {
                        dialog.close();
                    }
                }
                if (!authorized) {
                    if (jiLogManager.isTrace(30)) {
                        jiPdfDecoder.this.log("Document will not be opened.");
                    }
                    // After three wrong entries the client shows a failure message, and true is
                    // returned with wrongPassword still set.
                    if (jiPdfDecoder.this.wrongPassword) {
                        if (!Utils.isServer()) {
                            DialogConversation.showMessage(this.viewerPath, "pdfOpenSecurityFailed");
                        }
                        authorized = true;
                    }
                }
            }
            // passwordOk is true only for a real success, not for the wrong-password fallthrough.
            this.passwordOk = authorized && !jiPdfDecoder.this.wrongPassword;
            if (!jiPdfDecoder.this.passwordCancelled) {
                this.copyAllowed = doc.permRequest(PDFLConstants.PDPermReqObjDoc, PDFLConstants.PDPermReqOprCopy, password) == PDFLConstants.PDPermReqGranted;
                this.modifyAllowed = doc.permRequest(PDFLConstants.PDPermReqObjDoc, 10, password) == PDFLConstants.PDPermReqGranted;
            }
            return authorized;
        }

        public boolean canModify() {
            return this.modifyAllowed;
        }

        public boolean canCopy() {
            return this.copyAllowed;
        }

        /**
         * Reads copy and modify permissions with no password, for documents that opened without a
         * prompt.
         */
        public void readPermissions(PDDoc doc) throws PDFLException {
            this.copyAllowed = doc.permRequest(PDFLConstants.PDPermReqObjDoc, PDFLConstants.PDPermReqOprCopy, null) == PDFLConstants.PDPermReqGranted;
            this.modifyAllowed = doc.permRequest(PDFLConstants.PDPermReqObjDoc, 10, null) == PDFLConstants.PDPermReqGranted;
        }
    }

    /**
     * Polled by the native draw; returning true stops it, mirroring the decoder's cancel flag.
     */
    private class CancelHandler implements CancelProc {
        public CancelHandler() {
        }

        @Override
        public final boolean cancel(Object clientData) {
            return jiPdfDecoder.this.isCancelled();
        }
    }

    /**
     * Pixel rectangle of one text annotation with its title and contents; x and y hold the centre.
     */
    private class AnnotationRect {
        public int x;
        public int y;
        public int width;
        public int height;
        public String title;
        public String contents;

        public AnnotationRect(int x, int y, int width, int height, String title, String contents) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.title = title;
            this.contents = contents;
        }
    }

    /**
     * Rectangle tagged with a word's text direction, 0, 90, 180 or 270 from quadToRotatedRect,
     * which mergeRect reads to pick the edge to extend.
     */
    private class RotatedRect extends Rectangle {
        private int rotation = 0;

        public RotatedRect(Rectangle rectangle, int rotation) {
            super(rectangle);
            this.rotation = rotation;
        }

        public int getRotation() {
            return this.rotation;
        }
    }

    /**
     * License check data for this decoder: product id, name, platform and the viewer versions
     * reported by the native library.
     */
    private class ViewerInfo extends LicenseCheck {
        private String decoderName;
        private boolean standalone;

        private ViewerInfo(String viewerPath, String decoderName, boolean standalone) {
            super(viewerPath);
            this.decoderName = decoderName;
        }

        /**
         * Index 0 of PDJNI.ViewerVersion gives the count, taken as 3 when it reports 0, and
         * indexes 1 to count give the versions.
         */
        public int[] getVersions() {
            int count = PDJNI.ViewerVersion(this.standalone, 0);
            if (count == 0) {
                count = 3;
            }
            int[] versions = new int[count];
            for (int i = 0; i < count; i++) {
                versions[i] = PDJNI.ViewerVersion(this.standalone, i + 1);
            }
            return versions;
        }

        /**
         * The product name is the decoder name plus the versioned archive name, or the text null
         * when there is no archive name.
         */
        public String getProductName() {
            String zipVersionName = jiPdfDecoder.this.getLibZipVersionName();
            String productName;
            if (zipVersionName != null) {
                productName = this.decoderName + " (" + zipVersionName + ")";
            } else {
                productName = "null";
            }
            return productName;
        }

        public boolean isTraceEnabled() {
            return jiLogManager.isTrace(30);
        }

        public String getProductId() {
            return "garrarel.pdf.jiPDFv2";
        }

        public String getPlatform() {
            return NativeLibraries.getPlatformName();
        }
    }

    /**
     * Empty object whose identity serves as the render marker.
     */
    private static class RenderMarker {
    }

    /**
     * Growable byte buffer guarded by its own monitor.
     */
    static class ImageBuffer {
        byte[] data = null;

        /**
         * Current capacity, 0 before the first allocation; fillDib passes it to the panel's buffer
         * limit calculation.
         */
        private final int getSize() {
            synchronized (this) {
                if (this.data == null) {
                    return 0;
                }
                return this.data.length;
            }
        }

        /**
         * Reallocates only when too small, otherwise zeroes the whole existing array. The array
         * can stay longer than requested: asking for 4000 and then 3000 bytes keeps 4000, all
         * zeroed.
         */
        private final void ensureCapacity(int size) {
            synchronized (this) {
                if (this.data == null) {
                    this.data = new byte[size];
                } else if (this.data.length < size) {
                    this.data = new byte[size];
                } else {
                    for (int i = 0; i < this.data.length; i++) {
                        this.data[i] = 0;
                    }
                }
            }
        }

        private final void clearBuffer() {
            synchronized (this) {
                this.data = null;
            }
        }
    }

    /**
     * loaded and libPath are read and written while holding this object's monitor.
     */
    private static class LibLoadState {
        boolean loaded = false;
        String libPath = null;
    }
}
