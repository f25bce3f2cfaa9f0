/*
 * Dispatches taps on the MineActivity menu by the type byte fixed at construction. Most types
 * start one activity. Type 0 also finishes MineActivity, type 5 picks the merchant screen from
 * activity.loading, and type 6 only shows a toast when pendingIndex and pageIndex are both 1.
 * Types 1 and 9 build dialogs instead of starting a screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.AfterSaleListActivity;
import com.normenex.huibujia.AvatarActivity;
import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.MerchantDashboardActivity;
import com.normenex.huibujia.MineActivity;
import com.normenex.huibujia.MonthCouponActivity;
import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.PaymentRecordsActivity;
import com.normenex.huibujia.PromoterApplyActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.SettingsActivity;
import com.normenex.huibujia.WalletActivity;
import com.normenex.huibujia.widget.AppEditText;

public final class MineMenuClickListener implements View.OnClickListener {

    public final byte type;
    public final MineActivity activity;

    public MineMenuClickListener(MineActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.type;
        MineActivity activity = this.activity;
        switch (b) {
            case 0:
                activity.startActivity(new Intent(activity, MonthCouponActivity.class));
                // finish() follows startActivity, so MineActivity closes when the coupon screen
                // opens.
                activity.finish();
                return;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.mine_logout_title);
                builder.setMessage(R.string.mine_logout_confirm);
                builder.setNegativeButton(R.string.mine_cancel, null);
                // Only the confirm string gets a listener, DialogClickListener2 with mode 12; the
                // cancel string is given none.
                builder.setPositiveButton(R.string.mine_confirm, new DialogClickListener2(activity, (byte) 12));
                builder.show();
                return;
            case 2:
                activity.startActivity(new Intent(activity, PaymentRecordsActivity.class));
                return;
            case 3:
                activity.startActivity(new Intent(activity, OrderListActivity.class));
                return;
            case 4:
                activity.startActivity(new Intent(activity, AfterSaleListActivity.class));
                return;
            case 5:
                // loading true opens the dashboard; false opens the apply screen.
                activity.startActivity(new Intent(activity, activity.loading ? MerchantDashboardActivity.class : MerchantApplyActivity.class));
                return;
            case 6:
                // Both fields must equal 1 for the toast. Any other pair, such as pendingIndex 1
                // with pageIndex 0, opens the apply screen.
                if (activity.pendingIndex == 1 && activity.pageIndex == 1) {
                    ToastUtils.show(activity, R.string.pp_already_promoter);
                    return;
                } else {
                    activity.startActivity(new Intent(activity, PromoterApplyActivity.class));
                    return;
                }
            case 7:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            case 8:
                activity.startActivity(new Intent(activity, AvatarActivity.class));
                return;
            case 9:
                AppEditText appEditText = new AppEditText(activity);
                appEditText.setText(activity.statusText);
                // The cursor is placed after the prefilled statusText, and the 20-character length
                // filter is installed only after that.
                appEditText.setSelection(appEditText.getText().length());
                appEditText.setSingleLine(true);
                appEditText.setHint(R.string.mine_nickname_hint);
                appEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

                FrameLayout frameLayout = new FrameLayout(activity);
                // 20 dp of side padding and 4 dp of top padding, converted to pixels by
                // ViewUtils2.dpToPx.
                int iDpToPx = ViewUtils2.dpToPx(activity, 20.0f);
                frameLayout.setPadding(iDpToPx, ViewUtils2.dpToPx(activity, 4.0f), iDpToPx, 0);
                frameLayout.addView(appEditText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                builder2.setTitle(R.string.mine_nickname_title);
                builder2.setView(frameLayout);
                builder2.setNegativeButton(R.string.mine_cancel, null);
                // A null listener here leaves the confirm button to the ClickHandler attached
                // after show().
                builder2.setPositiveButton(R.string.mine_confirm, null);
                AlertDialog dialogA = builder2.create();
                dialogA.show();
                // The confirm button gets its own listener so the dialog stays open on invalid input
                dialogA.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickHandler(activity, appEditText, dialogA, (byte) 3));
                return;
            default:
                // Reached for every type not listed above, including any above 9 and negative
                // bytes.
                activity.startActivity(new Intent(activity, WalletActivity.class));
                return;
        }
    }
}
