package ji.annotate;

import java.awt.Rectangle;

/**
 * Stand-in for the viewer's annotation factory.
 */
public class AnnotationFactory {

    private static final AnnotationFactory instance = new AnnotationFactory();

    public static AnnotationFactory getInstance() {
        return instance;
    }

    public NoteAnnotation createNote(String style, AnnotationHost host, Rectangle bounds, boolean open, String contents, int color) {
        return new NoteAnnotation(style, bounds, contents, color);
    }
}
