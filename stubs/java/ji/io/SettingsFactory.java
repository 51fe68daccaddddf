package ji.io;

import ji.util.Utils;

/**
 * Stand-in for the viewer's settings loader: reads the settings from Java system properties.
 */
public class SettingsFactory {

    public static Settings load(String viewerPath) {
        Settings settings = new Settings();
        settings.put(Utils.COLOR_DEPTH, System.getProperty("ji.colorDepth", "24"));
        settings.put(Utils.LIMIT_SIZE, System.getProperty("ji.limitSize", "false"));
        settings.put(Utils.MAX_PIXELS, System.getProperty("ji.maxPixels", "4000000"));
        return settings;
    }
}
