/*
 * Builds and shows the room detail bottom sheet when a room entry is tapped. onClick first copies
 * the room, unit and building JSON from the three holders into the owning fragment. It then reads
 * those fragment fields, plus the community chosen earlier, to fill a header, title, breadcrumb,
 * payment status card, fee rows and an edit/delete row. Every button routes back to the fragment
 * through ActionListener with its own tag, and the finished dialog is kept in the fragment's
 * secondaryDialog.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the three holders rather than their JSON, so the values are read at tap time and not when
 * the listener is created.
 */
public final class PropertyDetailClickListener implements android.view.View.OnClickListener {
    public final PropertyHouseFragment owner;
    public final JsonResponseHolder roomHolder;
    public final JsonResponseHolder unitHolder;
    public final JsonResponseHolder buildingHolder;

    public PropertyDetailClickListener(PropertyHouseFragment $owner, JsonResponseHolder $rh, JsonResponseHolder $uh, JsonResponseHolder $bh) {
        this.owner = $owner;
        this.roomHolder = $rh;
        this.unitHolder = $uh;
        this.buildingHolder = $bh;
    }

    @Override
    public final void onClick(View v) {
        // These assignments must come first, because the title, breadcrumb, status and fees below
        // all read owner.selectedRoom, selectedUnit and selectedBuilding rather than the holders.
        owner.selectedRoom = roomHolder.json;
        owner.selectedUnit = unitHolder.json;
        owner.selectedBuilding = buildingHolder.json;

        Context ctx = owner.requireContext();

        LinearLayout sheet = new LinearLayout(ctx);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundResource(R.drawable.bg_sheet_top);

        // The header's action uses ActionListener tag 2, and the edit and delete buttons below use
        // tags 3 and 4.
        sheet.addView(owner.createSheetHeader(ctx, owner.getString(R.string.prop_room_detail), new ActionListener(owner, (byte) 2)));

        ScrollView scroll = new ScrollView(ctx);
        scroll.setVerticalScrollBarEnabled(false);
        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(owner.dp(20), owner.dp(16), owner.dp(20), owner.dp(20));
        // The body scrolls inside the sheet, and the same ScrollView is handed to showSheetDialog
        // at the end along with the sheet.
        scroll.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sheet.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Title
        TextView title = new TextView(ctx);
        title.setText(owner.withSuffix(R.string.prop_room_suffix, owner.selectedRoom.optString("name", "")));
        title.setTextSize(24);
        title.setTextColor(0xFF1A1A1A);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        body.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Breadcrumb: community · building · unit
        TextView breadcrumb = new TextView(ctx);
        List<String> crumbs = new ArrayList<>();
        // owner.selectedCommunity is not set in this listener, so it must already be non-null or
        // this call throws. Each part is added only when non-empty; with an empty community name
        // only the building and unit labels are joined, giving a single " · " separator.
        String communityName = owner.selectedCommunity.optString("name", "");
        if (!communityName.isEmpty()) crumbs.add(communityName);
        String buildingName = owner.withSuffix(R.string.prop_building_suffix, owner.selectedBuilding.optString("name", ""));
        if (!buildingName.isEmpty()) crumbs.add(buildingName);
        String unitName = owner.withSuffix(R.string.prop_unit_suffix, owner.selectedUnit.optString("name", ""));
        if (!unitName.isEmpty()) crumbs.add(unitName);
        breadcrumb.setText(TextUtils.join(" \u00b7 ", crumbs));
        breadcrumb.setTextSize(13);
        breadcrumb.setTextColor(0xFF999999);
        LinearLayout.LayoutParams bcLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bcLp.topMargin = owner.dp(6);
        bcLp.bottomMargin = owner.dp(16);
        body.addView(breadcrumb, bcLp);

        // Pay status + amounts
        boolean normal = owner.selectedRoom.optInt("resident_user_id", 0) > 0
                || !owner.selectedRoom.optString("contact_phone", "").isEmpty();

        LinearLayout statusCard = new LinearLayout(ctx);
        statusCard.setOrientation(LinearLayout.VERTICAL);
        statusCard.setBackgroundResource(R.drawable.bg_prop_stat_card);
        statusCard.setPadding(owner.dp(12), owner.dp(14), owner.dp(12), owner.dp(14));
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardLp.bottomMargin = owner.dp(20);
        body.addView(statusCard, cardLp);

        TextView statusLabel = new TextView(ctx);
        statusLabel.setText(R.string.prop_pay_status);
        statusLabel.setTextSize(12);
        statusLabel.setTextColor(0xFF999999);
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        slp.bottomMargin = owner.dp(6);
        statusCard.addView(statusLabel, slp);

        TextView statusValue = new TextView(ctx);
        // normal, set above, is true when resident_user_id exceeds 0 or contact_phone is
        // non-empty. For example, id 0 with an empty phone picks the unbound text in near-black,
        // while id 12 picks the normal text in green.
        statusValue.setText(normal ? R.string.prop_status_normal : R.string.prop_status_unbound);
        statusValue.setTextSize(18);
        statusValue.setTextColor(normal ? 0xFF52C41A : 0xFF1A1A1A);
        statusValue.setTypeface(Typeface.DEFAULT_BOLD);
        statusCard.addView(statusValue, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Fee amounts
        double propertyFee = owner.selectedRoom.optDouble("fee_amount", 0);
        // The property fee row is always added; zero, negative or absent amounts show as 0.00, and
        // 12.5 shows as 12.50.
        body.addView(owner.createFeeRow(R.string.prop_fee_property, ctx, String.format(Locale.CHINA, "%.2f", propertyFee > 0 ? propertyFee : 0)));

        double heatFee = owner.selectedRoom.optDouble("heat_amount", 0);
        // The heating row appears only for a positive amount, so inside it the ternary always
        // takes heatFee.
        if (heatFee > 0) {
            body.addView(owner.createFeeRow(R.string.prop_fee_heating, ctx, String.format(Locale.CHINA, "%.2f", heatFee > 0 ? heatFee : 0)));
        }

        // Action buttons: Edit | Delete
        LinearLayout actions = new LinearLayout(ctx);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        body.addView(actions, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View editBtn = PropertyHouseFragment.createLabel(ctx, R.string.prop_edit, R.drawable.bg_prop_action_gray, 0xFF333333);
        editBtn.setOnClickListener(new ActionListener(owner, (byte) 3));
        // Width 0 with weight 1 on both buttons makes them split the row equally, after the delete
        // button's 10dp start margin.
        LinearLayout.LayoutParams eLp = new LinearLayout.LayoutParams(0, owner.dp(42), 1);
        actions.addView(editBtn, eLp);

        View deleteBtn = PropertyHouseFragment.createLabel(ctx, R.string.prop_delete_room, R.drawable.bg_prop_action_delete, 0xFFFFFFFF);
        deleteBtn.setOnClickListener(new ActionListener(owner, (byte) 4));
        LinearLayout.LayoutParams dLp = new LinearLayout.LayoutParams(0, owner.dp(42), 1);
        dLp.setMarginStart(owner.dp(10));
        actions.addView(deleteBtn, dLp);

        // The returned dialog replaces whatever owner.secondaryDialog held before.
        owner.secondaryDialog = owner.showSheetDialog(sheet, scroll);
    }
}
