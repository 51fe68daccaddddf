package startji.logging;

import ji.logging.jiLogger;

/**
 * Stand-in for the viewer's logging interface of loggable components.
 */
public interface jiLoggingLogger extends jiLogger {
}
