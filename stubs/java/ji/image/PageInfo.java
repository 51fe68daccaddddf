package ji.image;

import java.util.HashMap;

import ji.document.datasource.DataSource;

/**
 * Stand-in for the viewer's page header: plain data.
 */
public class PageInfo {

    private int width;
    private int height;
    private double xResolution;
    private double yResolution;
    private int pageCount;
    private int state;

    public int originalWidth;
    public int originalHeight;
    public double originalXResolution;
    public double originalYResolution;
    public int bitsPerSample;
    public int samplesPerPixel;
    public int bitsPerPixel;
    public String description;
    public HashMap<String, Object> properties;
    public String fileName;
    public String fileType;
    public String mimeType;
    public String contentType;
    public DataSource dataSource;
    public long fileLength;
    public int pageNumber;
    public int physicalPageNumber;
    public boolean singlePage;
    public boolean hasAnnotations;
    public boolean annotationsHidden;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getResolution() {
        return xResolution;
    }

    public void setXResolution(double resolution) {
        this.xResolution = resolution;
    }

    public void setYResolution(double resolution) {
        this.yResolution = resolution;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The viewer's display rotation: this viewer shows pages as the decoder gives them. */
    public int getRotation() {
        return 0;
    }
}
