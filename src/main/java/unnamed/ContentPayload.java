/*
 * Declares read access to one item of content: the platform ContentInfo, its ClipData, source and
 * flag ints, an extras Bundle and a Uri. Where each value comes from is up to the implementation.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Accessors for a piece of content and its metadata. */
public interface ContentPayload {
	/** Returns the platform {@link ContentInfo}. */
	ContentInfo getContentInfo();

	/** Returns the {@link ClipData} of this content. */
	ClipData getClipData();

	/** Returns the source of this content. */
	int getSource();

	/** Returns the flags of this content. */
	int getFlags();

	/** Returns any extra information associated with this content. */
	Bundle getExtras();

	Uri getUri();
}
