package ji.applet;

import java.awt.Component;

/**
 * Stand-in for the viewer that shows a document.
 */
public interface Viewer {

    /** The viewer's window component, or null when it has none. */
    Component getComponent();
}
