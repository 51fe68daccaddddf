package pdf.io;

import java.io.IOException;

/**
 * Stand-in for the pdf.io API: a child random-access file that can be deleted.
 */
public interface RandomAccessChild extends RandomAccess {

    void delete() throws IOException;
}
