package ji.annotate;

import java.awt.Dimension;
import java.awt.Rectangle;

import ji.secure.Permissions;

/**
 * Stand-in for the viewer's note annotation: plain data.
 */
public class NoteAnnotation {

    private final String style;
    private final Rectangle bounds;
    private final String contents;
    private final int color;
    private final Permissions permissions = new Permissions();
    private boolean selected;
    private boolean modified;
    private int origin;
    private int page;
    private Dimension pageSize;
    private double resolution;

    NoteAnnotation(String style, Rectangle bounds, String contents, int color) {
        this.style = style;
        this.bounds = bounds;
        this.contents = contents;
        this.color = color;
    }

    /** x and y are the note's centre, in pixels of the page geometry. */
    public Rectangle getBounds() {
        return bounds;
    }

    public String getContents() {
        return contents;
    }

    public int getPage() {
        return page;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageGeometry(Dimension pageSize, double xResolution, double yResolution, int rotation) {
        this.pageSize = pageSize;
        this.resolution = xResolution;
    }

    public String toString() {
        return "page " + page + " note at " + bounds.x + "," + bounds.y + " size " + bounds.width + "x" + bounds.height + " on "
                + pageSize.width + "x" + pageSize.height + " at " + resolution + " dpi: " + contents;
    }
}
