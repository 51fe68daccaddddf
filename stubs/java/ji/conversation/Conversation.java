package ji.conversation;

import ji.util.ViewerException;

/**
 * Stand-in for the viewer's conversation: a form shown to the user, with its fields.
 */
public interface Conversation {

    void open(String formName) throws ViewerException;

    boolean isCancelled();

    boolean hasField(String name);

    String getField(String name);

    void close();
}
