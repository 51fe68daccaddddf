package ji.image;

/**
 * Stand-in for the viewer's image types.
 */
public class ImageTypes {

    public static final int MONOCHROME = 1;
    public static final int GRAYSCALE = 8;
    public static final int COLOR = 24;
}
