/*
 * Peer of the view-pager fragment adapter's grace-period end (not public there): the flag that
 * delays fragment clean-up and the clean-up itself.
 */
package unnamed;

public abstract class GracePeriodAdapter {
    public boolean inGracePeriod;

    public abstract void gcFragments();
}
