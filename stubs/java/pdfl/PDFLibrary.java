package pdfl;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.peldevo.dli.ASFixedMatrix;
import com.peldevo.dli.ASFixedMatrixHolder;
import com.peldevo.dli.ASFixedPoint;
import com.peldevo.dli.ASFixedQuad;
import com.peldevo.dli.ASFixedQuadHolder;
import com.peldevo.dli.ASFixedRect;
import com.peldevo.dli.ASFixedRectHolder;
import com.peldevo.dli.ASPathName;
import com.peldevo.dli.ASRealMatrix;
import com.peldevo.dli.ASRealRect;
import com.peldevo.dli.ASText;
import com.peldevo.dli.ASTextHolder;
import com.peldevo.dli.CancelProc;
import com.peldevo.dli.CosObj;
import com.peldevo.dli.IntHolder;
import com.peldevo.dli.JNIUtil;
import com.peldevo.dli.OpaquePointer;
import com.peldevo.dli.PDAnnot;
import com.peldevo.dli.PDAuthProcEx;
import com.peldevo.dli.PDDoc;
import com.peldevo.dli.PDFLException;
import com.peldevo.dli.PDFLJNIASFileSys;
import com.peldevo.dli.PDPage;
import com.peldevo.dli.PDWord;
import com.peldevo.dli.PDWordFinder;
import com.peldevo.dli.PDWordHolder;
import com.peldevo.dli.ShortHolder;
import com.peldevo.dli.StringHolder;
import com.peldevo.dli.support.ASAtom;
import com.peldevo.dli.support.ASFileSys;
import com.peldevo.dli.support.ASFixed;
import com.peldevo.dli.support.PDWordSeqHolder;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Stand-in for the native PDF library, Java half: libPDFLJNI100.so (stubs/native) forwards each
 * PDJNI native here, to the static method of the same name and signature, and the PDF work is
 * handed on to Apache PDFBox. Handles are the binding's own classes around a small id, made
 * through the JNIUtil given to PDFLInit, as the native library does.
 */
public class PDFLibrary {

    /** Library version 10.1.0, as ViewerVersion reports it. */
    private static final int[] VERSION = {10, 1, 0};

    /** PDDocPermRequest's requests: open the document, copy from it, modify it. */
    private static final int OPEN = 8;
    private static final int COPY = 5;
    private static final int MODIFY = 10;

    private static final List<String> atoms = new ArrayList<>();
    /** What each handle's id stands for. */
    private static final Map<Integer, Object> objects = new HashMap<>();
    private static int nextId = 1;
    private static JNIUtil util;
    /** The Java file system installed by PDFLJNIASFileSysSetFSObject, or null. */
    private static PDFLJNIASFileSys javaFileSys;

    /** A file system: the Java one, or null for the plain disk. */
    private static class FileSys {
        final PDFLJNIASFileSys java;

        FileSys(PDFLJNIASFileSys java) {
            this.java = java;
        }
    }

    /** A document: its bytes, and once a password (or none) opens it, the PDFBox document. */
    private static class Doc {
        final byte[] data;
        PDDocument document;

        Doc(byte[] data) {
            this.data = data;
        }

        /** The document as that password (null: none) opens it, or null when it does not. */
        PDDocument load(String password) throws PDFLException {
            try {
                return Loader.loadPDF(data, password == null ? "" : password);
            } catch (InvalidPasswordException e) {
                return null;
            } catch (IOException e) {
                throw new PDFLException(e.toString());
            }
        }
    }

    private static class Page {
        final Doc doc;
        final org.apache.pdfbox.pdmodel.PDPage page;
        /** The page as last drawn, kept for the next strip of the same drawing. */
        BufferedImage image;
        float imageScale;
        ImageType imageType;

        Page(Doc doc, org.apache.pdfbox.pdmodel.PDPage page) {
            this.doc = doc;
            this.page = page;
        }
    }

    /** A word with its quad in user space: left, right, bottom and top. */
    private static class Word {
        final String text;
        final float left, right, bottom, top;

        Word(String text, float left, float right, float bottom, float top) {
            this.text = text;
            this.left = left;
            this.right = right;
            this.bottom = bottom;
            this.top = top;
        }
    }

    /** A word finder over a document, and the word list of the page last acquired. */
    private static class Finder {
        final Doc doc;
        List<Word> words;

        Finder(Doc doc) {
            this.doc = doc;
        }
    }

    /** A new handle of the binding's class (slash-separated name) for value. */
    @SuppressWarnings("unchecked")
    private static synchronized <T extends OpaquePointer> T handle(String className, Object value) throws PDFLException {
        int id = nextId++;
        objects.put(id, value);
        try {
            return (T) util.classForName(className).getConstructor(byte[].class).newInstance((Object) ByteBuffer.allocate(4).putInt(id).array());
        } catch (ReflectiveOperationException e) {
            throw new PDFLException(e.toString());
        }
    }

    private static int id(OpaquePointer handle) {
        return handle == null || handle.getPointer() == null ? 0 : ByteBuffer.wrap(handle.getPointer()).getInt();
    }

    private static synchronized <T> T get(OpaquePointer handle, Class<T> type) throws PDFLException {
        Object value = objects.get(id(handle));
        if (!type.isInstance(value)) {
            throw new PDFLException("Bad " + type.getSimpleName() + " handle");
        }
        return type.cast(value);
    }

    private static synchronized void release(OpaquePointer handle) {
        objects.remove(id(handle));
    }

    /**
     * Only the JNIUtil is kept in this stub, and dir and rsrc are never read, whereas the native
     * library loads its fonts and resources from the directories given at init.
     */
    public static synchronized void PDFLInit(String[] ignored, String dir, String rsrc, JNIUtil jUtil) throws PDFLException {
        util = jUtil;
    }

    /** Documents are closed by PDDocClose; nothing else is held. */
    public static void PDFLTerm() throws PDFLException {
    }

    /** Index 0 asks the number of version parts, 1 to 3 the parts. */
    public static int ViewerVersion(boolean shortForm, int index) {
        return index == 0 ? VERSION.length : VERSION[index - 1];
    }

    /**
     * Gives only the number in a fixed sentence, whereas the native library returns the message
     * registered for that error code.
     */
    public static String ASGetErrorString(int code) throws PDFLException {
        return "PDF library error " + code;
    }

    public static synchronized ASAtom ASAtomFromString(String text) throws PDFLException {
        int index = atoms.indexOf(text);
        if (index < 0) {
            atoms.add(text);
            index = atoms.size() - 1;
        }
        return new ASAtom(index);
    }

    public static synchronized String ASAtomGetString(ASAtom atom) throws PDFLException {
        try {
            Field field = ASAtom.class.getDeclaredField("atom");
            field.setAccessible(true);
            int index = field.getInt(atom);
            if (index < 0 || index >= atoms.size()) {
                throw new PDFLException("no atom " + index);
            }
            return atoms.get(index);
        } catch (ReflectiveOperationException e) {
            throw new PDFLException(e.toString());
        }
    }

    public static synchronized void PDFLJNIASFileSysSetFSObject(Object rules) throws PDFLException {
        javaFileSys = (PDFLJNIASFileSys) rules;
    }

    public static synchronized void PDFLJNIASFileSysReleaseFSObject() throws PDFLException {
        javaFileSys = null;
    }

    /** The installed Java file system when it goes by that name, else null (the plain disk). */
    public static ASFileSys ASFileGetFileSysByName(ASAtom volName) throws PDFLException {
        PDFLJNIASFileSys fs = javaFileSys;
        try {
            if (fs != null && fs.PDFLJNIASFileSysGetFileSysName().equals(ASAtomGetString(volName))) {
                return handle("com/peldevo/dli/support/ASFileSys", new FileSys(fs));
            }
        } catch (IOException e) {
            throw new PDFLException(e.toString());
        }
        return null;
    }

    public static ASFileSys ASGetDefaultFileSys() throws PDFLException {
        return handle("com/peldevo/dli/support/ASFileSys", new FileSys(null));
    }

    public static ASPathName ASFileSysCreatePathName(ASFileSys fileSys, ASAtom volume, Object pathName, Object reserved) throws PDFLException {
        return handle("com/peldevo/dli/ASPathName", pathName.toString());
    }

    /**
     * Reads the whole file, through the Java file system when sysData is one, and loads it. When
     * a password is needed, authProc is called with the new document; unless a password then
     * opened it, the open fails.
     */
    public static PDDoc PDDocOpenEx(ASPathName docSpec, ASFileSys sysData, PDAuthProcEx authProc, Object clientData, boolean repair)
            throws PDFLException {
        // repair has no effect in this stub, whereas the native open tries to rebuild a damaged
        // file when repair is true.
        String path = get(docSpec, String.class);
        FileSys fileSys = sysData == null ? new FileSys(null) : get(sysData, FileSys.class);
        Doc doc;
        try {
            doc = new Doc(fileSys.java == null ? Files.readAllBytes(Paths.get(path)) : read(fileSys.java, path));
        } catch (IOException e) {
            throw new PDFLException(e.toString());
        }
        PDDoc pdDoc = handle("com/peldevo/dli/PDDoc", doc);
        doc.document = doc.load(null);
        if (doc.document == null && authProc != null) {
            authProc.authProc(pdDoc, clientData);
        }
        if (doc.document == null) {
            release(pdDoc);
            throw new PDFLException("The document needs a password");
        }
        return pdDoc;
    }

    private static byte[] read(PDFLJNIASFileSys fs, String path) throws IOException {
        int file = fs.PDFLJNIASFileSysOpen(path, 0);
        long length = fs.PDFLJNIASFileSysGetEOF(file);
        byte[] data = new byte[(int) length];
        fs.PDFLJNIASFileSysSetPos(file, 0);
        long read = fs.PDFLJNIASFileSysRead(file, data, length);
        fs.PDFLJNIASFileSysClose(file);
        // only the bytes the file system reports as read are the document's
        return Arrays.copyOf(data, (int) read);
    }

    /**
     * 0 when granted. Open (8): the password (null: none) opens the document, and from then on it
     * is open. Copy (5) and modify (10): the rights of the document as that password opens it, or
     * as it is open when the password is null.
     */
    public static int PDDocPermRequest(PDDoc inDoc, int interest, int accessReq, Object permRequestRecord) throws PDFLException {
        Doc doc = get(inDoc, Doc.class);
        String password = (String) permRequestRecord;
        PDDocument document = password == null && doc.document != null ? doc.document : doc.load(password);
        if (document == null) {
            return 1;
        }
        if (accessReq == OPEN) {
            doc.document = document;
            return 0;
        }
        AccessPermission rights = document.getCurrentAccessPermission();
        boolean granted = accessReq == COPY ? rights.canExtractContent() : accessReq == MODIFY && rights.canModify();
        return granted ? 0 : 1;
    }

    public static int PDDocGetNumPages(PDDoc doc) throws PDFLException {
        return get(doc, Doc.class).document.getNumberOfPages();
    }

    public static PDPage PDDocAcquirePage(PDDoc doc, int pageNumber) throws PDFLException {
        Doc document = get(doc, Doc.class);
        if (pageNumber < 0 || pageNumber >= document.document.getNumberOfPages()) {
            throw new PDFLException("No page " + pageNumber);
        }
        return handle("com/peldevo/dli/PDPage", new Page(document, document.document.getPage(pageNumber)));
    }

    public static void PDPageRelease(PDPage inPage) throws PDFLException {
        release(inPage);
    }

    public static void PDDocClose(PDDoc doc) throws PDFLException {
        try {
            get(doc, Doc.class).document.close();
        } catch (IOException e) {
            throw new PDFLException(e.toString());
        } finally {
            release(doc);
        }
    }

    public static void PDPageGetCropBox(PDPage inPage, ASFixedRectHolder cropBox) throws PDFLException {
        cropBox.value = rect(get(inPage, Page.class).page.getCropBox());
    }

    public static void PDPageGetMediaBox(PDPage inPage, ASFixedRectHolder mediaBox) throws PDFLException {
        mediaBox.value = rect(get(inPage, Page.class).page.getMediaBox());
    }

    private static ASFixedRect rect(PDRectangle box) {
        ASFixedRect rect = new ASFixedRect();
        rect.left = new ASFixed((double) box.getLowerLeftX());
        rect.bottom = new ASFixed((double) box.getLowerLeftY());
        rect.right = new ASFixed((double) box.getUpperRightX());
        rect.top = new ASFixed((double) box.getUpperRightY());
        return rect;
    }

    /** 0, 90, 180 or 270. */
    public static int PDPageGetRotate(PDPage inPage) throws PDFLException {
        return Math.floorMod(get(inPage, Page.class).page.getRotation(), 360);
    }

    public static int PDPageGetNumAnnots(PDPage inPage) throws PDFLException {
        try {
            return get(inPage, Page.class).page.getAnnotations().size();
        } catch (IOException e) {
            throw new PDFLException(e.toString());
        }
    }

    /** User space to 72-dpi device space: y down, origin at the crop box's top-left, rotation applied. */
    public static void PDPageGetFlippedMatrix(PDPage inPage, ASFixedMatrixHolder outMatrix) throws PDFLException {
        Page page = get(inPage, Page.class);
        PDRectangle crop = page.page.getCropBox();
        float[] m;
        switch (PDPageGetRotate(inPage)) {
            case 90:
                m = new float[] {0, 1, 1, 0, -crop.getLowerLeftY(), -crop.getLowerLeftX()};
                break;
            case 180:
                m = new float[] {-1, 0, 0, 1, crop.getUpperRightX(), -crop.getLowerLeftY()};
                break;
            case 270:
                m = new float[] {0, -1, -1, 0, crop.getUpperRightY(), crop.getUpperRightX()};
                break;
            default:
                m = new float[] {1, 0, 0, -1, -crop.getLowerLeftX(), crop.getUpperRightY()};
                break;
        }
        ASFixedMatrix matrix = new ASFixedMatrix();
        matrix.a = new ASFixed((double) m[0]);
        matrix.b = new ASFixed((double) m[1]);
        matrix.c = new ASFixed((double) m[2]);
        matrix.d = new ASFixed((double) m[3]);
        matrix.h = new ASFixed((double) m[4]);
        matrix.v = new ASFixed((double) m[5]);
        outMatrix.value = matrix;
    }

    /**
     * Draws the page's contents at the matrix's scale and copies the device rows and columns of destRect into
     * data, components bytes a pixel (DeviceGray 1, DeviceRGB 3, or 4 with a pad byte last), rows
     * packed. A null buffer asks the byte count; otherwise returns the bytes written, 0 when the
     * cancel proc says stop.
     */
    public static int PDPageDrawContentsToMemoryReal(PDPage inPage, int drawFlags, ASRealMatrix matrix, ASFixedRect clip, int smoothFlags,
            ASAtom colorSpace, int bitsPerComponent, int components, ASRealRect destRect, ASRealRect updateRect, byte[] data, int dataSize,
            CancelProc cancelProc, Object clientData) throws PDFLException {
        // Only the scale taken from the matrix is used, and drawFlags, clip, smoothFlags,
        // colorSpace, bitsPerComponent and updateRect are ignored, whereas the native call draws
        // with the whole matrix, offset and rotation included, honouring the clip, colour space
        // and bit depth it is given.
        int left = destRect.getLeftInt();
        int top = destRect.getBottomInt();
        int width = destRect.getRightInt() - left;
        int height = destRect.getTopInt() - top;
        int size = width * height * components;
        if (data == null) {
            return size;
        }
        if (cancelProc != null && cancelProc.cancel(clientData)) {
            return 0;
        }
        Page page = get(inPage, Page.class);
        float scale = (float) Math.sqrt(Math.abs(matrix.a * matrix.d - matrix.b * matrix.c));
        ImageType type = components == 1 ? ImageType.GRAY : ImageType.RGB;
        if (page.image == null || page.imageScale != scale || page.imageType != type) {
            PDFRenderer renderer = new PDFRenderer(page.doc.document);
            // the page's contents only: the viewer shows the annotations itself
            renderer.setAnnotationsFilter(annotation -> false);
            try {
                page.image = renderer.renderImage(page.doc.document.getPages().indexOf(page.page), scale, type);
            } catch (IOException e) {
                throw new PDFLException(e.toString());
            }
            page.imageScale = scale;
            page.imageType = type;
        }
        int written = Math.min(size, Math.min(dataSize, data.length)) / (width * components) * (width * components);
        for (int i = 0; i < written; i += components) {
            int x = left + i / components % width;
            int y = top + i / components / width;
            if (x >= page.image.getWidth() || y >= page.image.getHeight()) {
                Arrays.fill(data, i, i + Math.min(components, 3), (byte) 255);
            } else if (components == 1) {
                data[i] = (byte) page.image.getRaster().getSample(x, y, 0);
            } else {
                int rgb = page.image.getRGB(x, y);
                data[i] = (byte) (rgb >> 16);
                data[i + 1] = (byte) (rgb >> 8);
                data[i + 2] = (byte) rgb;
            }
        }
        return written;
    }

    public static void _beginDrawPage(int numberOfAnnotationsToShow) {
    }

    public static void _endDrawPage() {
    }

    public static PDAnnot PDPageGetAnnot(PDPage inPage, int nthAnnot) throws PDFLException {
        try {
            return handle("com/peldevo/dli/PDAnnot", get(inPage, Page.class).page.getAnnotations().get(nthAnnot));
        } catch (IOException | IndexOutOfBoundsException e) {
            throw new PDFLException(e.toString());
        }
    }

    public static ASAtom PDAnnotGetSubtype(PDAnnot inAnnot) throws PDFLException {
        return ASAtomFromString(get(inAnnot, PDAnnotation.class).getSubtype());
    }

    public static int PDAnnotGetFlags(PDAnnot inAnnot) throws PDFLException {
        return get(inAnnot, PDAnnotation.class).getAnnotationFlags();
    }

    public static void PDAnnotSetFlags(PDAnnot inAnnot, int flags) throws PDFLException {
        get(inAnnot, PDAnnotation.class).setAnnotationFlags(flags);
    }

    public static void PDAnnotGetRect(PDAnnot inAnnot, ASFixedRectHolder box) throws PDFLException {
        box.value = rect(get(inAnnot, PDAnnotation.class).getRectangle());
    }

    public static CosObj PDAnnotGetCosObj(PDAnnot inAnnot) throws PDFLException {
        return handle("com/peldevo/dli/CosObj", get(inAnnot, PDAnnotation.class).getCOSObject());
    }

    /** The value under key, or the null object (type 0) when there is none. */
    public static CosObj CosDictGet(CosObj inDict, ASAtom key) throws PDFLException {
        COSBase value = get(inDict, COSDictionary.class).getDictionaryObject(ASAtomGetString(key));
        return handle("com/peldevo/dli/CosObj", value == null ? COSNull.NULL : value);
    }

    /** Null 0, integer 1, real 2, boolean 3, name 4, string 5, dictionary 6, array 7, stream 8. */
    public static short CosObjGetType(CosObj obj) throws PDFLException {
        COSBase value = get(obj, COSBase.class);
        Class<?>[] types = {COSNull.class, COSInteger.class, COSFloat.class, COSBoolean.class, COSName.class, COSString.class,
                COSStream.class, COSDictionary.class, COSArray.class};
        short[] codes = {0, 1, 2, 3, 4, 5, 8, 6, 7};
        for (int i = 0; i < types.length; i++) {
            if (types[i].isInstance(value)) {
                return codes[i];
            }
        }
        return 0;
    }

    public static String CosCopyStringValue(CosObj cosStringObj, IntHolder lenHolder) throws PDFLException {
        COSString value = get(cosStringObj, COSString.class);
        lenHolder.value = value.getBytes().length;
        return value.getString();
    }

    /**
     * The algorithm version, word break and quote characters, flags and ligature setting are all
     * ignored in this stub, whereas the native word finder follows them when splitting words.
     */
    public static PDWordFinder PDDocCreateWordFinder(PDDoc inDoc, ShortHolder algVersion, StringHolder wordBreaks, StringHolder quoteChars,
            short algFlags, short ligatures, Object clientData) throws PDFLException {
        return PDDocCreateWordFinderEx(inDoc);
    }

    public static PDWordFinder PDDocCreateWordFinderEx(PDDoc inDoc) throws PDFLException {
        return handle("com/peldevo/dli/PDWordFinder", new Finder(get(inDoc, Doc.class)));
    }

    /** Lists the page's words in reading order; the count goes into the last holder. */
    public static void PDWordFinderAcquireWordList(PDWordFinder inWordFinder, int nthPage, PDWordHolder words, PDWordSeqHolder blueboxes,
            PDWordSeqHolder quads, IntHolder count) throws PDFLException {
        Finder finder = get(inWordFinder, Finder.class);
        List<Word> found = new ArrayList<>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                protected void writeString(String text, List<TextPosition> positions) {
                    List<TextPosition> word = new ArrayList<>();
                    for (TextPosition position : positions) {
                        if (position.getUnicode().isBlank()) {
                            addWord(found, word);
                        } else {
                            word.add(position);
                        }
                    }
                    addWord(found, word);
                }
            };
            stripper.setSortByPosition(true);
            stripper.setStartPage(nthPage + 1);
            stripper.setEndPage(nthPage + 1);
            stripper.getText(finder.doc.document);
        } catch (IOException e) {
            throw new PDFLException(e.toString());
        }
        finder.words = found;
        count.value = found.size();
    }

    /** Adds the letters as one word, quad from the first letter's start to the last one's end, and clears them. */
    private static void addWord(List<Word> words, List<TextPosition> letters) {
        if (letters.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        float top = Float.NEGATIVE_INFINITY;
        for (TextPosition letter : letters) {
            text.append(letter.getUnicode());
            top = Math.max(top, letter.getTextMatrix().getTranslateY() + letter.getFontSizeInPt());
        }
        TextPosition first = letters.get(0);
        TextPosition last = letters.get(letters.size() - 1);
        words.add(new Word(text.toString(), first.getTextMatrix().getTranslateX(),
                last.getTextMatrix().getTranslateX() + last.getWidthDirAdj(), first.getTextMatrix().getTranslateY(), top));
        letters.clear();
    }

    public static PDWord PDWordFinderGetNthWord(PDWordFinder wordFinder, int n) throws PDFLException {
        List<Word> words = get(wordFinder, Finder.class).words;
        if (words == null || n < 0 || n >= words.size()) {
            throw new PDFLException("No word " + n);
        }
        return handle("com/peldevo/dli/PDWord", words.get(n));
    }

    public static void PDWordFinderReleaseWordList(PDWordFinder inWordFinder, int nthPage) throws PDFLException {
        get(inWordFinder, Finder.class).words = null;
    }

    public static void PDWordFinderDestroy(PDWordFinder inWordFinder) throws PDFLException {
        release(inWordFinder);
    }

    public static void PDWordGetString(PDWord inWord, StringHolder pszTemp) throws PDFLException {
        pszTemp.value = get(inWord, Word.class).text;
    }

    public static short PDWordGetNumQuads(PDWord inWord) throws PDFLException {
        get(inWord, Word.class);
        // Always one quad in this stub, whereas the native library can give a word more than one
        // quad, as when the word is split across lines.
        return 1;
    }

    /** The word's quad: corners tl, tr, bl and br in user space. */
    public static boolean PDWordGetNthQuad(PDWord inWord, short nthQuad, ASFixedQuadHolder quadPoints) throws PDFLException {
        Word word = get(inWord, Word.class);
        ASFixedQuad quad = new ASFixedQuad();
        quad.tl = point(word.left, word.top);
        quad.tr = point(word.right, word.top);
        quad.bl = point(word.left, word.bottom);
        quad.br = point(word.right, word.bottom);
        quadPoints.value = quad;
        return nthQuad == 0;
    }

    private static ASFixedPoint point(float h, float v) {
        ASFixedPoint point = new ASFixedPoint();
        point.h = new ASFixed((double) h);
        point.v = new ASFixed((double) v);
        return point;
    }

    public static void PDWordGetASText(PDWord inWordText, int charIdx, ASTextHolder result) throws PDFLException {
        result.value = handle("com/peldevo/dli/ASText", get(inWordText, Word.class).text.substring(charIdx));
    }

    /**
     * scriptCode is ignored and the held Java string comes back unchanged, whereas the native call
     * converts the text to the encoding of that script.
     */
    public static String ASTextGetScriptText(ASText inText, int scriptCode) throws PDFLException {
        return get(inText, String.class);
    }

    public static void ASTextDestroy(ASText inText) throws PDFLException {
        release(inText);
    }

    /** The words of the text with single spaces between them. */
    public static String PDDocWordSplitString(String text) throws PDFLException {
        return String.join(" ", text.trim().split("\\s+"));
    }
}
