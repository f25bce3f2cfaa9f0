/*
 * Property staff's overview tab: the totals receivable, received and unreceived of the company,
 * shown in units of ten thousand yuan. Declared with the members ApiResponseDispatcher kind 18 uses
 * to fill the totals (/api/property/overview, a chosen path); its view is built in code, with the
 * entry to the community's payment QR code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.PropertyQrCodeActivity;
import com.normenex.huibujia.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PropertyOverviewFragment extends BaseFragment {

    public TextView receivableView;
    public TextView receivedView;
    public TextView unreceivedView;

    /** Yuan in units of ten thousand with two decimals, e.g. 123456 gives "12.35". */
    public static String formatWan(double yuan) {
        return BigDecimal.valueOf(yuan).divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP).toPlainString();
    }

    public final String formatString(int resId, Object arg) {
        return getString(resId, arg);
    }

    /** True while the fragment is added to a live activity, so replies may touch its views. */
    public final boolean isPageActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && receivableView != null;
    }

    public final Activity requirePageActivity() {
        return requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = ViewUtils2.dpToPx(context, 16f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.prop_overview_title);
        title.setTextSize(18f);
        title.setTextColor(0xFF333333);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);
        LinearLayout card = new LinearLayout(context);
        card.setBackgroundResource(R.drawable.bg_prop_stat_card);
        card.setPadding(0, pad, 0, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(card, lp);
        receivableView = total(card, R.string.prop_receivable);
        receivedView = total(card, R.string.prop_received);
        unreceivedView = total(card, R.string.prop_unreceived);
        TextView qr = new TextView(context);
        qr.setText(R.string.prop_qr_entry);
        qr.setTextSize(15f);
        qr.setTextColor(0xFF333333);
        qr.setBackgroundColor(0xFFFFFFFF);
        qr.setPadding(pad, pad, pad, pad);
        qr.setOnClickListener(v -> startActivity(new Intent(requireContext(), PropertyQrCodeActivity.class)));
        root.addView(qr, lp);
        return root;
    }

    private TextView total(LinearLayout card, int labelRes) {
        Context context = card.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        TextView value = new TextView(context);
        value.setText(formatString(R.string.prop_amount_wan, formatWan(0)));
        value.setTextSize(18f);
        value.setTextColor(0xFF169DFF);
        value.setTypeface(Typeface.DEFAULT_BOLD);
        column.addView(value);
        TextView label = new TextView(context);
        label.setText(labelRes);
        label.setTextSize(13f);
        label.setTextColor(0xFF999999);
        column.addView(label);
        card.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return value;
    }

    /** Reloads the totals each time the tab shows. */
    @Override
    public void onVisible() {
        HttpApi.submitForm("/api/property/overview", null, new ApiResponseDispatcher(this, (byte) 18));
    }
}
