/*
 * Plain holder pairing a mutable title with a raw-typed item list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Holds a title and a list of items.
 */
public final class NameList {
    public String title;
    public final ArrayList items = new ArrayList();
}
