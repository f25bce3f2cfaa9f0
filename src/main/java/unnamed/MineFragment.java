/*
 * Builds the "mine" profile screen. It inflates the layout, wires the header areas and two menus
 * to ProfileClickListener instances told apart by a byte code, and requests the screen's data each
 * time the fragment starts. The host is kept as a MainActivityCallback only when it implements
 * that interface. addMenuItem appends a styled row to a LinearLayout and returns the row's label,
 * which lets the merchant and promoter apply labels be changed later.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normenex.huibujia.R;

import java.text.DecimalFormat;

public class MineFragment extends BaseFragment {

    public View rootView;
    /**
     * Groups thousands and keeps two decimals, so 1234.5 formats as "1,234.50" and 0 as "0.00".
     */
    public final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");
    public MainActivityCallback callback;
    public String statusText = "";
    public int statusCode = -1;

    public ImageView avatarView;
    public TextView nicknameView;
    public TextView phoneView;
    public TextView walletAmountView;
    public TextView couponAmountView;
    public TextView merchantApplyView;
    public TextView promoterApplyView;
    public boolean loaded;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // callback stays null when the host does not implement the interface.
        if (context instanceof MainActivityCallback) {
            callback = (MainActivityCallback) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; it is kept in rootView so later lookups
        // can reach it.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        View header = view.findViewById(R.id.llMineHeader);
        ScrollView rootScroll = view.findViewById(R.id.svMine);

        avatarView = view.findViewById(R.id.imgAvatar);
        nicknameView = view.findViewById(R.id.tvNickname);
        phoneView = view.findViewById(R.id.tvPhone);
        walletAmountView = view.findViewById(R.id.tvWalletAmount);
        couponAmountView = view.findViewById(R.id.tvCouponAmount);

        // Each byte code picks the action inside ProfileClickListener. The header and asset areas
        // use 9, 10, 11, 1 and 2, and the menu rows use 0 and 3 to 8, so no two controls share a
        // code.
        rootView.findViewById(R.id.cardAvatar).setOnClickListener(new ProfileClickListener(this, (byte) 9));
        rootView.findViewById(R.id.llNickname).setOnClickListener(new ProfileClickListener(this, (byte) 10));
        rootView.findViewById(R.id.llAssetWallet).setOnClickListener(new ProfileClickListener(this, (byte) 11));
        rootView.findViewById(R.id.llAssetCoupon).setOnClickListener(new ProfileClickListener(this, (byte) 1));
        rootView.findViewById(R.id.tvLogout).setOnClickListener(new ProfileClickListener(this, (byte) 2));

        LinearLayout menuMain = rootView.findViewById(R.id.llMenuMain);
        LinearLayout menuOther = rootView.findViewById(R.id.llMenuOther);

        // Rows appear in call order because addMenuItem appends, and only the first row in each
        // container goes in without a divider.
        addMenuItem(menuMain, R.drawable.ic_mine_wallet, R.string.mine_menu_records,
                0xFFFF9F43, 0, new ProfileClickListener(this, (byte) 0));
        addMenuItem(menuMain, R.drawable.ic_mine_order, R.string.mine_menu_orders,
                0xFF9B59B6, 0, new ProfileClickListener(this, (byte) 3));
        addMenuItem(menuMain, R.drawable.ic_mine_after_sale, R.string.mine_menu_after_sale,
                0xFFFF4D4F, 0, new ProfileClickListener(this, (byte) 4));
        merchantApplyView = addMenuItem(menuMain, R.drawable.ic_mine_shop, R.string.mine_menu_merchant_apply,
                0xFF169DFF, 0, new ProfileClickListener(this, (byte) 5));
        // Giving a non-zero end color turns the icon background into a diagonal gradient, while
        // rows passing 0 get a solid fill.
        promoterApplyView = addMenuItem(menuMain, R.drawable.ic_mine_vip, R.string.mine_menu_promoter_apply,
                0xFFFFB067, 0xFFFF8A3C, new ProfileClickListener(this, (byte) 6));
        addMenuItem(menuMain, R.drawable.ic_mine_agreement, R.string.mine_menu_agreement,
                0xFF4FACFE, 0xFF169DFF, new ProfileClickListener(this, (byte) 7));

        addMenuItem(menuOther, R.drawable.ic_mine_settings, R.string.mine_menu_settings,
                0xFF95A5A6, 0, new ProfileClickListener(this, (byte) 8));
    }

    public final TextView addMenuItem(LinearLayout container, int iconRes, int textRes,
                                 int colorStart, int colorEnd, View.OnClickListener listener) {
        // A divider goes in only when the container already has children, so three rows produce
        // two dividers.
        if (container.getChildCount() > 0) {
            View divider = new View(getContext());
            // The height is 1 raw pixel, not 1 dp, so the line stays one pixel thick on every
            // density.
            LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(dp);
            divider.setBackgroundColor(ContextColorUtils.getColor(getContext(), R.color.mine_menu_divider));
            container.addView(divider);
        }
        View item = LayoutInflater.from(getContext()).inflate(R.layout.view_mine_menu_item, container, false);
        ImageView icon = item.findViewById(R.id.imgMenuIcon);
        icon.setImageResource(iconRes);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // The 6 dp corner radius is converted to pixels for the current screen density.
        bg.setCornerRadius(ViewUtils2.dpToPx(getContext(), 6.0F));
        // An end color of 0 means no gradient, so fully transparent black cannot be used as an end
        // color.
        if (colorEnd != 0) {
            bg.setOrientation(GradientDrawable.Orientation.TL_BR);
            bg.setColors(new int[]{colorStart, colorEnd});
        } else {
            bg.setColor(colorStart);
        }
        icon.setBackground(bg);
        TextView text = item.findViewById(R.id.tvMenuLabel);
        text.setText(textRes);
        item.setOnClickListener(listener);
        // The row is inflated without attaching, so its XML layout params are resolved against
        // this container before it is added.
        container.addView(item);
        // Returns the label TextView rather than the row, so callers can change the text later.
        return text;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, so the profile data is fetched again each time the fragment comes
        // back. MineResponseCallback with code 1 handles the reply.
        HttpApi.submitForm("/api/mine/init", null, new MineResponseCallback(this, (byte) 1));
    }

    /** True while the fragment is attached to a live activity, so a late reply can be dropped. */
    public final boolean isActive() {
        FragmentActivity host = getActivity();
        return isAdded() && host != null && !host.isFinishing() && !host.isDestroyed();
    }

    public final FragmentActivity getHostActivity() {
        return requireActivity();
    }

    public final void launch(Intent intent) {
        startActivity(intent);
    }
}
