package ji.sec;

/**
 * Stand-in for the viewer's loader callback: loads one native library file.
 */
public interface NativeLoader {

    void load(String absolutePath);
}
