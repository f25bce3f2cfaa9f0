/*
 * Empties the _items ObjectList when the holder is cleared. Stored slots are nulled and the size
 * is reset to zero.
 */
package unnamed;

public class ClearableHolder extends CloseableResourceHolder {

    public static final Host DEFAULT_FACTORY = new Host((byte) 14);

    public final ObjectList _items = new ObjectList();

    @Override
    public final void onCleared() {
        ObjectList list = this._items;
        int i = list.size;
        Object[] objArr = list.elements;
        // Nulling each used slot, not just resetting size, drops the list's references to the old
        // entries.
        for (int i3 = 0; i3 < i; i3++) {
            objArr[i3] = null;
        }
        list.size = 0;
    }
}
