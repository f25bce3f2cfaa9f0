/*
 * Defers a call on a SmartRefreshLayout so it runs later, for example when posted to a handler. It
 * passes the stored offset, ratio and smoothScroll flag to static method i when type is 0, or to k
 * otherwise.
 */
package unnamed;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshTask implements Runnable {

    public final int offset;
    public final SmartRefreshLayout refreshLayout;
    public final boolean smoothScroll;
    public final float ratio;
    /**
     * Any value other than 0 selects k.
     */
    public final byte type;

    public RefreshTask(SmartRefreshLayout refreshLayout, int offset, float ratio, boolean smoothScroll, byte type) {
        this.type = type;
        this.refreshLayout = refreshLayout;
        this.offset = offset;
        this.ratio = ratio;
        this.smoothScroll = smoothScroll;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SmartRefreshLayout.i(refreshLayout, offset, ratio, smoothScroll);
                break;
            default:
                SmartRefreshLayout.k(refreshLayout, offset, ratio, smoothScroll);
                break;
        }
    }

}
