package ji.conversation.control;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import ji.conversation.Conversation;
import ji.util.ViewerException;

/**
 * Stand-in for the viewer's dialog: the form's one field is read as a line from standard input;
 * the end of input is a cancel.
 */
public class DialogConversation implements Conversation {

    private String field;
    private boolean cancelled;

    public DialogConversation(String viewerPath) {
    }

    public void open(String formName) throws ViewerException {
        System.out.print(formName + ": ");
        System.out.flush();
        try {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b = System.in.read();
            cancelled = b < 0;
            while (b >= 0 && b != '\n') {
                line.write(b);
                b = System.in.read();
            }
            field = cancelled ? null : line.toString(Charset.defaultCharset()).replace("\r", "");
        } catch (IOException e) {
            throw new ViewerException(formName, e);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean hasField(String name) {
        return field != null;
    }

    public String getField(String name) {
        return field;
    }

    public void close() {
    }

    public static void showMessage(String viewerPath, String formName) {
        System.out.println("[" + formName + "]");
    }
}
