package ji.filter;

/**
 * Stand-in for the viewer's decoder listener, implemented by the viewer's part.
 */
public interface DecoderListener {
}
