/*
 * Routes one CompoundButton check change to one of three handlers picked by mode, with target cast
 * to the matching type. Mode 0 recolours an address screen's default switch. Mode 1 passes a
 * CheckableChip's new state to its group and then to the chip's own listener. Any other value
 * submits a shop open or closed status.
 */
package unnamed;

import android.content.res.ColorStateList;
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
                // Mode 1 is material's Chip: it keeps its group link and its own listener private
                // and updates them itself, so only the public ChipGroup API is used here.
                com.google.android.material.chip.Chip checkableChip = (com.google.android.material.chip.Chip) callback;
                if (isChecked && checkableChip.getParent() instanceof com.google.android.material.chip.ChipGroup) {
                    ((com.google.android.material.chip.ChipGroup) checkableChip.getParent()).check(checkableChip.getId());
                }
                return;
            default:
                MerchantShopDecorationActivity merchantShopDecorationActivity = (MerchantShopDecorationActivity) callback;
                // While businessOpen is true the change is ignored and no request is sent.
                if (merchantShopDecorationActivity.businessOpen) {
                    return;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("is_open", isChecked ? "1" : "0");
                // The switch is disabled before the request is sent, and nothing in this method
                // enables it again. "is_open" is "1" when checked and "0" otherwise.
                merchantShopDecorationActivity.businessSwitch.setEnabled(false);
                HttpApi.submitParams("/api/merchant/shop/update-status", hashMap, new ResponseHandler(merchantShopDecorationActivity, isChecked, (byte) 3));
                return;
        }
    }
}
