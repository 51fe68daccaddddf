package ji.image;

import java.awt.image.BufferedImage;

/**
 * Stand-in for the viewer's device-independent bitmap: a real image of the size the viewer gives
 * it. Gray and mono images hold one byte a pixel (getBuffer), colour images RGB. Rows are written
 * by the decoder and read back with toImage.
 */
public class Dib {

    private final int width;
    private final int height;
    private int type = ImageTypes.COLOR;
    private final byte[] gray;
    private final int[] rgb;
    private int nextRow;
    private boolean swapRedBlue;

    public Dib(int width, int height) {
        this.width = width;
        this.height = height;
        this.rgb = new int[width * height];
        this.gray = new byte[width * height];
    }

    public void setImageType(int type, boolean wholeBuffer) {
        this.type = type;
    }

    /** The gray buffer, one byte a pixel, rows packed. */
    public byte[] getBuffer() {
        return gray;
    }

    /** Gray levels map to themselves. */
    public void setPalette(int[] palette, PageInfo page) {
    }

    public void setSwapRedBlue(boolean swap) {
        this.swapRedBlue = swap;
    }

    /** No row filter is set in this viewer. */
    public boolean hasRowFilter() {
        return false;
    }

    public boolean needsRowTransform() {
        return false;
    }

    public short[] transformRow(short[] pixels, int count, int row) {
        return pixels;
    }

    /** Gray rows, width bytes each; with append they go after the last row written. */
    public void setRows(byte[] data, int length, int firstRow, int lastRow, boolean append) {
        int start = (append ? nextRow : firstRow) * width;
        int count = Math.min(length, gray.length - start);
        System.arraycopy(data, 0, gray, start, count);
        nextRow = (start + count) / width;
    }

    /**
     * Colour rows firstRow to endRow (exclusive, 1-based), stride bytes a pixel with red, green,
     * blue first.
     */
    public void setRgbRows(byte[] data, int length, int firstRow, int endRow, int stride, boolean topDown, int offset) {
        int start = (firstRow - 1) * width;
        int pixels = Math.min(Math.min(length / stride, (endRow - firstRow) * width), rgb.length - start);
        for (int i = 0; i < pixels; i++) {
            int r = data[offset + i * stride] & 0xff;
            int g = data[offset + i * stride + 1] & 0xff;
            int b = data[offset + i * stride + 2] & 0xff;
            rgb[start + i] = swapRedBlue ? b << 16 | g << 8 | r : r << 16 | g << 8 | b;
        }
    }

    /** The next mono row: pixel 1 is ink. */
    public void appendRow(short[] pixels, int count) {
        writeMonoRow(nextRow++, pixels, count);
    }

    public void setRow(int[] values, int count, int row, boolean invert, boolean mono) {
        short[] pixels = new short[count];
        for (int i = 0; i < count; i++) {
            pixels[i] = (short) values[i];
        }
        writeMonoRow(row, pixels, count);
    }

    private void writeMonoRow(int row, short[] pixels, int count) {
        if (row < height) {
            for (int x = 0; x < Math.min(count, width); x++) {
                gray[row * width + x] = (byte) (pixels[x] == 1 ? 0 : 255);
            }
        }
    }

    public BufferedImage toImage() {
        BufferedImage image = new BufferedImage(width, height, type == ImageTypes.COLOR ? BufferedImage.TYPE_INT_RGB
                : type == ImageTypes.MONOCHROME ? BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int g = gray[y * width + x] & 0xff;
                image.setRGB(x, y, type == ImageTypes.COLOR ? rgb[y * width + x] : g << 16 | g << 8 | g);
            }
        }
        return image;
    }
}
