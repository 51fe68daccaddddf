package ji.v1event;

/**
 * Stand-in for the viewer's status listener, implemented by the viewer's part.
 */
public interface StatusListener {

    void statusChanged(StatusEvent event);
}
