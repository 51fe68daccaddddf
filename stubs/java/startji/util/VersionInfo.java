package startji.util;

/**
 * Stand-in for the viewer's version information: the version part of an archive name is the part
 * after its last dot, so "jpd.zip" is cached as "jpd.v1".
 */
public class VersionInfo {

    public static String getVersion(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
