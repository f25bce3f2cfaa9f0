/*
 * Content committed by a keyboard (androidx's input-content-info implementation role, which is
 * not public): the content Uri, its description, an optional link Uri and the platform object
 * behind it, with read-permission hooks.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

// Keyboard-committed content
public interface ClipContentSource {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getPayload();

    default void requestPermission() {
    }

    default void releasePermission() {
    }
}
