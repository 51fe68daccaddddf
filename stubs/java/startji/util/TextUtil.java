package startji.util;

/**
 * Stand-in for the viewer's text helpers.
 */
public class TextUtil {

    public static String replaceAll(String text, String from, String to) {
        return text.replace(from, to);
    }
}
