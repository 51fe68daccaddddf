package ji.awt;

import java.util.ArrayList;

/**
 * Stand-in for the viewer's named object list.
 */
public class ObjectList extends ArrayList<Object> {

    public ObjectList(String name) {
    }
}
