/*
 * The view a drop-down popup is anchored to (appcompat's spinner popup owner, which is not public);
 * PopupLayoutListenerRemover takes its layout listener off this view's tree observer.
 */
package unnamed;

import android.view.View;

public final class PopupOwner {
    public View autoCompleteView;
}
