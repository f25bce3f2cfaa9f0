/*
 * Adapts the platform InputContentInfo to ClipContentSource. Every getter and requestPermission
 * delegate to the wrapped instance, and getPayload hands out that instance itself.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoImpl implements ClipContentSource {

    public final InputContentInfo info;

    public InputContentInfoImpl(Uri contentUri, ClipDescription description,
                                Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }

    /**
     * Wraps an existing object. Anything that is not an InputContentInfo fails here with a
     * ClassCastException.
     */
    public InputContentInfoImpl(Object inputContentInfo) {
        info = (InputContentInfo) inputContentInfo;
    }

    @Override
    public final Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public final Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public final void requestPermission() {
        info.requestPermission();
    }

    @Override
    public final Object getPayload() {
        return info;
    }
}
