/*
 * Handles clicks on the entries of the mine fragment, and clickType chooses the action. Most types
 * launch an activity with an intent built on the fragment's host context. Others switch the home
 * tab, show a logout confirmation, request promoter info, or open a nickname editor. Dialog
 * confirmations are passed to DialogClickListener2 and ClickHandler, each with its own type code.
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
import com.normenex.huibujia.HomeActivity;
import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.MerchantDashboardActivity;
import com.normenex.huibujia.MyAgreementActivity;
import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.PaymentRecordsActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.SettingsActivity;
import com.normenex.huibujia.WalletActivity;
import com.normenex.huibujia.widget.AppEditText;

/**
 * 我的 Fragment 点击 (onClick) 事件回调 (callback).
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final MineFragment profileFragment;
    public final byte clickType;

    public ProfileClickListener(MineFragment fragment, byte clickType) {
        this.clickType = clickType;
        this.profileFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        final byte type = clickType;
        final MineFragment fragment = profileFragment;
        switch (type) {
            case 0:
                fragment.launch(new Intent(fragment.getHostContext(), PaymentRecordsActivity.class));
                break;
            case 1:
                MainActivityCallback callback = fragment.callback;
                // callback may be null, and then the click does nothing; otherwise it is cast to
                // HomeActivity and asked to switch to tab 1.
                if (callback != null) {
                    ((HomeActivity) callback).switchTab(1);
                }
                break;
            case 2:
                AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getHostContext());
                dialog.setTitle(R.string.mine_logout_title);
                dialog.setMessage(R.string.mine_logout_confirm);
                dialog.setNegativeButton(R.string.mine_cancel, null);
                // Only the confirm button carries a listener, DialogClickListener2 with type 13,
                // bound to the fragment.
                dialog.setPositiveButton(R.string.mine_confirm,
                        new DialogClickListener2(fragment, (byte) 13));
                dialog.show();
                break;
            case 3:
                fragment.launch(new Intent(fragment.getHostContext(), OrderListActivity.class));
                break;
            case 4:
                fragment.launch(new Intent(fragment.getHostContext(), AfterSaleListActivity.class));
                break;
            case 5:
                // loaded chooses the destination: true opens MerchantDashboardActivity and false
                // opens MerchantApplyActivity.
                Class<?> target = fragment.loaded
                        ? MerchantDashboardActivity.class : MerchantApplyActivity.class;
                Intent intent = new Intent(fragment.getHostContext(), target);
                fragment.launch(intent);
                break;
            case 6:
                // Nothing is launched directly here; the reply goes to MineResponseCallback with
                // type 0, and null is sent as the form argument.
                HttpApi.submitForm("/api/promoter/info", null, new MineResponseCallback(fragment, (byte) 0));
                break;
            case 7:
                intent = new Intent(fragment.getHostContext(), MyAgreementActivity.class);
                fragment.launch(intent);
                break;
            case 8:
                fragment.launch(new Intent(fragment.getHostContext(), SettingsActivity.class));
                break;
            case 9:
                intent = new Intent(fragment.getHostContext(), AvatarActivity.class);
                fragment.launch(intent);
                break;
            case 10:
                final AppEditText input = new AppEditText(fragment.getHostContext());
                // The field starts with statusText as its text and the cursor at its end, on a
                // single line, and the filter caps input at 20 characters.
                input.setText(fragment.statusText);
                input.setSelection(input.getText().length());
                input.setSingleLine(true);
                input.setHint(R.string.mine_nickname_hint);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                FrameLayout wrapper = new FrameLayout(fragment.getHostContext());
                // Horizontal padding is 20dp and top padding 4dp, converted to pixels for the host
                // context; the field fills the wrapper's width and wraps its height.
                int padding = ViewUtils2.dpToPx(fragment.getHostContext(), 20.0F);
                int verticalPadding = ViewUtils2.dpToPx(fragment.getHostContext(), 4.0F);
                wrapper.setPadding(padding, verticalPadding, padding, 0);
                wrapper.addView(input,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                AlertDialog.Builder nameDialog = new AlertDialog.Builder(fragment.getHostContext());
                nameDialog.setTitle(R.string.mine_nickname_title);
                nameDialog.setView(wrapper);
                nameDialog.setNegativeButton(R.string.mine_cancel, null);
                // A null listener is passed here; after show, the positive button's click listener
                // is replaced by a ClickHandler with type 4 that holds the fragment, the input
                // field and the dialog.
                nameDialog.setPositiveButton(R.string.mine_confirm, null);
                final AlertDialog nicknameDialog = nameDialog.create();
                nicknameDialog.show();
                nicknameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new ClickHandler(fragment, input, nicknameDialog, (byte) 4));
                break;
            default:
                // Any clickType outside 0 to 10 opens WalletActivity.
                fragment.launch(new Intent(fragment.getHostContext(), WalletActivity.class));
                break;
        }
    }
}
