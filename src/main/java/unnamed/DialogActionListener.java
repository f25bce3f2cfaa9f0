/*
 * Dialog and button listener chosen by code: 3 deletes a merchant goods item after confirmation,
 * 4 places the cart order with the entered remark, 5 opens the address list from the cart when no
 * address exists, and 7 closes the pay-password keypad dialog. Codes 3, 4 and 5 are the actions
 * DeleteConfirmListener, DialogClickListener and DialogClickListener2 already run, and are handed
 * on to them.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.normenex.huibujia.CartCheckoutActivity;
import com.normenex.huibujia.MerchantGoodsListActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final Object target;
    public final Object extra;
    public final int id;
    public final byte code;

    /** Code 5: the cart callback; code 7: the dialog to close. */
    public DialogActionListener(Object target, byte code) {
        this.target = target;
        this.extra = null;
        this.id = 0;
        this.code = code;
    }

    /** Code 4: place the cart order with this remark. */
    public DialogActionListener(CartCheckoutActivity activity, String remark, byte code) {
        this.target = activity;
        this.extra = remark;
        this.id = 0;
        this.code = code;
    }

    /** Code 3: delete this merchant goods id. */
    public DialogActionListener(MerchantGoodsListActivity activity, int goodsId, byte code) {
        this.target = activity;
        this.extra = null;
        this.id = goodsId;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 3:
                new DeleteConfirmListener((MerchantGoodsListActivity) target, id, (byte) 3).onClick(dialog, which);
                return;
            case 4:
                new DialogClickListener(target, extra, (byte) 4).onClick(dialog, which);
                return;
            case 5:
                new DialogClickListener2(target, (byte) 5).onClick(dialog, which);
                return;
            default:
                dismiss();
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        dismiss();
    }

    public final void dismiss() {
        if (target instanceof Dialog) {
            Dialog dialog = (Dialog) target;
            if (dialog.isShowing()) dialog.dismiss();
        }
    }
}
