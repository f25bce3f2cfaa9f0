/*
 * Besides the relayed calls, the owner is also handed to ApiCallbackHandler with mode byte 5. It
 * is kept here as well for the static TabOwner calls, which receive the same id.
 */
package unnamed;

// Forwards selection callbacks to TabOwner.selectTab / unselectTab
public final class SelectionForwarder extends ApiCallbackHandler {

    // Owner receiving the forwarded callbacks
    public final TabOwner owner;

    public SelectionForwarder(TabOwner tabOwner) {
        super(tabOwner, (byte) 5);
        this.owner = tabOwner;
    }

    @Override
    public final void onSelected(int id) {
        TabOwner.selectTab(this.owner, id);
    }

    @Override
    public final void onUnselected(int id) {
        TabOwner.unselectTab(this.owner, id);
    }
}
