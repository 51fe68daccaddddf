package ji.util;

/**
 * Stand-in for the viewer's checked exception.
 */
public class ViewerException extends Exception {

    public ViewerException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getMessageWithParentId(String viewerPath) {
        return getMessage();
    }
}
