/*
 * Peer of appcompat's drop-down list view (not public there): a list view that can drop its cached
 * hover drawable and refresh its drawable state.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

public class PopupView extends ListView {
    public Object cachedDrawable;

    public PopupView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
