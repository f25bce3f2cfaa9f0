/*
 * The room extras for the next living-fee screen (see BundleUtil.toBundle).
 */
package unnamed;

import android.os.Bundle;

public final class RoomExtras {

    private RoomExtras() {
    }

    public static Bundle toBundle(BundleUtil room) {
        return BundleUtil.toBundle(room);
    }
}
