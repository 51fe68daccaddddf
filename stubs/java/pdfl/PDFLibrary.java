package pdfl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.peldevo.dli.JNIUtil;
import com.peldevo.dli.PDFLException;
import com.peldevo.dli.support.ASAtom;

/**
 * Stand-in for the native PDF library, Java half: libPDFLJNI100.so (stubs/native) forwards each
 * PDJNI native here, to the static method of the same name and signature, and the PDF work is
 * handed on to Apache PDFBox. Handles are the binding's own classes around a small id, made
 * through the JNIUtil given to PDFLInit, as the native library does.
 */
public class PDFLibrary {

    /** Library version 10.1.0, as ViewerVersion reports it. */
    private static final int[] VERSION = {10, 1, 0};

    private static final List<String> atoms = new ArrayList<>();
    private static JNIUtil util;

    public static synchronized void PDFLInit(String[] ignored, String dir, String rsrc, JNIUtil jUtil) throws PDFLException {
        util = jUtil;
    }

    public static void PDFLTerm() throws PDFLException {
    }

    /** Index 0 asks the number of version parts, 1 to 3 the parts. */
    public static int ViewerVersion(boolean shortForm, int index) {
        return index == 0 ? VERSION.length : VERSION[index - 1];
    }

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
}
