package ji.logging;

/**
 * Stand-in for the viewer's logger interface, implemented by the viewer's part.
 */
public interface jiLogger {

    void log(String message);

    void log(String message, Throwable th);
}
