package ji.filter;

/**
 * Stand-in for the viewer's decoder texts, implemented by the viewer's part.
 */
public interface DecoderLocalizer {

    String getName();

    String getText(int id);
}
