/*
 * Profile tab of the property-staff home: shows the signed-in account and a logout row whose
 * confirmation (DialogClickListener2 kind 18) clears the session and returns to login. Declared
 * for the account area; its view is built in code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.normenex.huibujia.R;

public class ProfileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);
        TextView logout = new TextView(context);
        logout.setText(R.string.mine_logout);
        logout.setTextSize(16f);
        logout.setTextColor(0xFFFF4D4F);
        logout.setGravity(Gravity.CENTER);
        logout.setBackgroundColor(0xFFFFFFFF);
        int pad = ViewUtils2.dpToPx(context, 14f);
        logout.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils2.dpToPx(context, 20f);
        root.addView(logout, lp);
        logout.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.mine_logout_title);
            builder.setMessage(R.string.mine_logout_confirm);
            builder.setNegativeButton(R.string.mine_cancel, null);
            builder.setPositiveButton(R.string.mine_confirm, new DialogClickListener2(this, (byte) 18));
            builder.show();
        });
        return root;
    }

    public final FragmentActivity getHostActivity() {
        return requireActivity();
    }
}
