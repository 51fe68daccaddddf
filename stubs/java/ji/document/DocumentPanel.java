package ji.document;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import ji.annotate.AnnotationHost;
import ji.applet.Viewer;
import ji.logging.jiLogger;
import ji.util.Utils;

/**
 * Stand-in for the viewer's document panel. It has no window; it registers itself under its
 * viewer path, reads its options from Java system properties and keeps its parameters.
 */
public class DocumentPanel implements Viewer, AnnotationHost {

    private final Map<String, String> parameters = new HashMap<>();
    private final DocumentProperties config = new DocumentProperties();

    public DocumentPanel(String viewerPath) {
        Utils.setViewer(viewerPath, this);
    }

    public Component getComponent() {
        return null;
    }

    public DocumentProperties getDocumentConfig() {
        return config;
    }

    public boolean isOptionSet(String key) {
        return Boolean.getBoolean(key);
    }

    /** -1 when the option is not set. */
    public int getIntOption(String key) {
        return Integer.getInteger(key, -1);
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public void setParameter(String name, String value, boolean overwrite) {
        if (overwrite || !parameters.containsKey(name)) {
            parameters.put(name, value);
        }
    }

    public boolean isFirstPageOnly() {
        return Boolean.getBoolean("ji.firstPageOnly");
    }

    /** The render buffer limit in bytes (property ji.bufferLimit, 4 MiB by default). */
    public int getBufferLimit(int kind, jiLogger logger, int currentSize) {
        return Integer.getInteger("ji.bufferLimit", 4 << 20);
    }
}
