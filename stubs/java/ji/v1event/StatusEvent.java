package ji.v1event;

import java.util.EventObject;
import java.util.function.IntConsumer;

/**
 * Stand-in for the viewer's status event: a type (1 status text, 4 progress percent, 9 shown
 * status, ...) and a text.
 */
public class StatusEvent extends EventObject {

    private final int type;
    private String text;

    public StatusEvent(Object source, int type, String text) {
        super(source);
        this.type = type;
        this.text = text;
    }

    public StatusEvent(Object source, int type, int value) {
        this(source, type, String.valueOf(value));
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Progress in percent, passed on to listener as type 4 events; null without a listener. */
    public static IntConsumer asProgressListener(StatusListener listener) {
        if (listener == null) {
            return null;
        }
        return percent -> listener.statusChanged(new StatusEvent(listener, 4, percent));
    }
}
