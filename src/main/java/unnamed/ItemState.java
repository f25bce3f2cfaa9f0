/*
 * Plain mutable holder that groups positions, a count, a type byte, two views, menu and animation
 * references, five flags and a saved Bundle. It has no behaviour of its own.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class ItemState {
    public int startPosition;
    public int count;
    public byte type;
    public int endPosition;
    public android.view.ViewGroup host;
    public View primaryView;
    public View secondaryView;
    public androidx.appcompat.view.menu.MenuBuilder info;
    public androidx.appcompat.view.menu.ListMenuPresenter owner;
    public android.content.Context handler;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public Bundle savedState;
}
