package ji.annotate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the viewer's annotation list.
 */
public class AnnotationList {

    private final List<NoteAnnotation> notes = new ArrayList<>();

    public AnnotationList(String viewerPath) {
    }

    public void addAnnotation(NoteAnnotation note, AnnotationHost host) {
        notes.add(note);
    }

    public int size() {
        return notes.size();
    }

    public NoteAnnotation get(int index) {
        return notes.get(index);
    }
}
