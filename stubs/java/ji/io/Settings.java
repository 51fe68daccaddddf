package ji.io;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the viewer's settings: values by numeric key.
 */
public class Settings {

    private final Map<Integer, String> values = new HashMap<>();

    void put(int key, String value) {
        values.put(key, value);
    }

    public int getInt(int key) {
        return Integer.parseInt(values.get(key));
    }

    public long getLong(int key) {
        return Long.parseLong(values.get(key));
    }

    public boolean getBoolean(int key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
