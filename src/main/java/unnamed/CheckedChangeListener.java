/*
 * Routes one CompoundButton check change to one of three handlers picked by mode, with target cast
 * to the matching type. Mode 0 recolours an address screen's default switch. Mode 1 passes a
 * CheckableChip's new state to its group and then to the chip's own listener. Any other value
 * submits a shop open or closed status.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.normenex.huibujia.AddressEditActivity;
import com.normenex.huibujia.MerchantShopDecorationActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final byte mode;
    public final KeyEvent.Callback target;

    public CheckedChangeListener(KeyEvent.Callback target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        byte action = mode;
        KeyEvent.Callback callback = target;
        switch (action) {
            case 0:
                AddressEditActivity addressEditActivity = (AddressEditActivity) callback;
                Pattern pattern = AddressEditActivity.PHONE_PATTERN;
                // Only the track colour depends on isChecked; the thumb tint is set to the same
                // value either way.
                addressEditActivity.defaultSwitch.setTrackTintList(ColorStateList.valueOf(isChecked ? -15294977 : -2236963));
                addressEditActivity.defaultSwitch.setThumbTintList(ColorStateList.valueOf(-1));
                return;
            case 1:
                CheckableChip checkableChip = (CheckableChip) callback;
                Rect rect = CheckableChip.sharedBounds;
                InternalCheckListener listener = checkableChip.internalCheckListener;
                if (listener != null) {
                    // The internal listener must be an ApiCallbackHandler whose target is a
                    // CheckableGroup, or these casts throw.
                    CheckableGroup group = (CheckableGroup) ((ApiCallbackHandler) listener).target;
                    boolean changed;
                    if (isChecked) {
                        changed = group.checkChild(checkableChip);
                    } else {
                        // Unchecking passes the group's selectionRequired flag, and
                        // onCheckedStateChanged runs only when the group reports a change.
                        changed = group.uncheckChild(checkableChip, group.selectionRequired);
                    }
                    if (changed) {
                        group.onCheckedStateChanged();
                    }
                }
                // The chip's own listener is told only after the group has been updated.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = checkableChip.onCheckedChangeListener;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
            default:
                MerchantShopDecorationActivity merchantShopDecorationActivity = (MerchantShopDecorationActivity) callback;
                int i = MerchantShopDecorationActivity.DEFAULT_FLAG;
                // While businessOpen is true the change is ignored and no request is sent.
                if (merchantShopDecorationActivity.businessOpen) {
                    return;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("is_open", isChecked ? "1" : "0");
                // The switch is disabled before the request is sent, and nothing in this method
                // enables it again. "is_open" is "1" when checked and "0" otherwise.
                merchantShopDecorationActivity.businessSwitch.setEnabled(false);
                HttpApi.submitParams("/api/merchant/shop/update-status", hashMap, new AsyncTaskExecutorResponseHandler(merchantShopDecorationActivity, isChecked, (byte) 3));
                return;
        }
    }
}
