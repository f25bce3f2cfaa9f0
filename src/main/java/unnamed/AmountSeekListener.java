/*
 * Seek bar of one balance row on the order-pay screen. The bar works in cents; a user drag sets
 * that balance's chosen amount (kept in marketPrice), capped at what the balance may cover, then
 * redraws the screen and picks a default channel if money still remains.
 */
package unnamed;

import android.widget.SeekBar;

import com.normenex.huibujia.OrderPayActivity;

public final class AmountSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final OrderPayActivity activity;
    public final int index;

    public AmountSeekListener(OrderPayActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by updateViews itself is not a user choice.
        if (!fromUser) return;
        ItemRecord2 rec = activity.balanceItems.get(index);
        double max = activity.getMaxUsable(index);
        rec.marketPrice = OrderPayActivity.roundAmount(Math.max(0.0d, Math.min(max, progress / 100.0d)));
        activity.updateViews();
        activity.selectDefaultChannel();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
