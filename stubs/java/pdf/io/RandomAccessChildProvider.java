package pdf.io;

import java.io.IOException;

/**
 * Stand-in for the pdf.io API: a random-access source that can create child files.
 */
public interface RandomAccessChildProvider extends RandomAccess {

    RandomAccessChild createChild() throws IOException;
}
