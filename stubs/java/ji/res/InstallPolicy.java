package ji.res;

/**
 * Stand-in for the viewer's install policy: this viewer keeps no registry of installed files.
 */
public class InstallPolicy {

    public static boolean allowsRegistration(String viewerPath, boolean standalone) {
        return false;
    }
}
