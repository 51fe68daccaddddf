package ji.res;

import java.util.Arrays;

/**
 * Stand-in for the viewer's licence check. There is no licence server here: verify always refuses,
 * naming the product and platform. No key, setting or date passes it.
 */
public abstract class LicenseCheck {

    protected LicenseCheck(String viewerPath) {
    }

    public abstract int[] getVersions();

    public abstract String getProductName();

    public abstract String getProductId();

    public abstract String getPlatform();

    /** Returns the refusal text; null or empty would mean accepted. */
    public String verify(Object comp, boolean isApplet, boolean isApplication) {
        return "No licence for " + getProductName() + " [" + getProductId() + "] on " + getPlatform()
                + ", library version " + Arrays.toString(getVersions());
    }
}
