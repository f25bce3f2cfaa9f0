/*
 * Mutable holder for a list's items, selection and status flags; enabled starts true.
 */
package unnamed;

import java.util.ArrayList;

public final class ListState2 {
    public final ArrayList items = new ArrayList<>();
    public int selectedIndex;
    public boolean loading;
    public boolean dirty;
    public boolean enabled = true;
    public boolean checked;
}
