/*
 * Holds a list's items plus status flags and a position; items starts empty and enabled starts
 * true, while the rest start false or zero.
 */
package unnamed;

import java.util.ArrayList;

public final class ListState {
    public ListState() {
        items = new ArrayList<>();
        enabled = true;
    }

    public final ArrayList items;
    public boolean loading;
    public boolean finished;
    public int position;
    public boolean error;
    public boolean enabled;
    public boolean refreshing;
}
