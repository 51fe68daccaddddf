package ji.res;

/**
 * Stand-in for the viewer's message catalogue. The catalogue itself is the viewer's, so a message
 * is shown by its number only.
 */
public class Messages {

    public static String get(int id, String viewerPath) {
        return "#" + id;
    }

    public static String format(int id, String viewerPath, String[] args) {
        return get(id, viewerPath) + " " + String.join(", ", args);
    }
}
