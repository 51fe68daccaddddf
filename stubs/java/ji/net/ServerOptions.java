package ji.net;

/**
 * Stand-in for the viewer's server options. The colour depth a request asks for wins, else the
 * property ji.serverColorDepth; -1 means no limit.
 */
public class ServerOptions {

    public static int getColorDepth(String viewerPath, int requestedDepth) {
        return requestedDepth > 0 ? requestedDepth : Integer.getInteger("ji.serverColorDepth", -1);
    }
}
