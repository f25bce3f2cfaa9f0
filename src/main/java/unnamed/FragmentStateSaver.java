/*
 * Supplies a Bundle of saved state for a host in one of two ways, chosen by the mode byte. Mode 0
 * asks the host, cast to BaseActivity, to save its state and returns an empty bundle. Other modes
 * flush the host's pending fragment work, move its lifecycle to stopped and store the fragment
 * snapshot.
 */
package unnamed;

import android.os.Bundle;

public final class FragmentStateSaver implements ArgumentsProvider {

    public final byte mode;
    public final HostView fragmentManager;

    public FragmentStateSaver(HostView hostView, byte b) {
        this.mode = b;
        this.fragmentManager = hostView;
    }

    @Override
    public final Bundle getArguments() {
        byte b = this.mode;
        HostView hostView = this.fragmentManager;
        switch (b) {
            case 0:
                Bundle bundle = new Bundle();
                ((BaseActivity) hostView).saveState();
                return bundle;
            default:
                Bundle bundle2 = new Bundle();
                // Pending fragment actions run until none remain, so the snapshot taken below
                // already includes their effects.
                while (HostView.execPendingActions(hostView.getPendingFragments())) {
                }
                hostView.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                DataSnapshot saveAllState = ((HostView.Callbacks) hostView.host.owner).fragmentManager.saveAllState();
                // The fragments key is written only when a snapshot exists; otherwise the returned
                // bundle stays empty.
                if (saveAllState != null) {
                    bundle2.putParcelable("android:support:fragments", saveAllState);
                }
                return bundle2;
        }
    }
}
