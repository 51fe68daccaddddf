package ji.filter;

import ji.applet.Viewer;
import ji.document.datasource.DataSource;
import ji.image.PageInfo;
import ji.io.ImageSource;
import ji.v1event.StatusListener;

/**
 * Stand-in for the viewer's decode request: what the viewer asks a decoder for.
 */
public class DecodeRequest {

    public Viewer viewer;
    public DataSource dataSource;
    public ImageSource imageSource;
    public StatusListener statusListener;
    /** The page asked for, 1-based. */
    public int pageNumber = 1;
    /** A page number given as a parameter, or null. */
    public String pageParameter;
    /** The header of the page being filled. */
    public PageInfo pageInfo;
    /** A colour depth the request asks for (1, 8, 24), or 0 for none. */
    public int colorSettings;
    public boolean background;
    public boolean silent;
    public boolean smoothText;
    public int displayMode;
}
