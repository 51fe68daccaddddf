package ji.graphic;

import java.awt.Component;

import ji.v1event.StatusListener;

/**
 * Stand-in for the viewer's message boxes: the message is printed.
 */
public class MessageBox {

    public static void showError(String message, Component comp, String viewerPath) {
        System.out.println("[error] " + message);
    }

    public static void showTimed(String title, String message, Component comp, int seconds, Object owner, StatusListener listener,
            String viewerPath) {
        System.out.println("[" + title + "] " + message);
    }
}
