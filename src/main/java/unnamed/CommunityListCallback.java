/*
 * Receives /api/community/list for step one of the add-house screen. The reply splits communities
 * into signed ones (shown as checkable chips; a chip runs ClickActionListener kind 0) and unsigned
 * ones (picked from a list dialog through the unsigned row). data may be an object with "signed"
 * and "unsigned" arrays, or one array whose items carry is_signed.
 */
package unnamed;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.normenex.huibujia.AddHouseActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommunityListCallback implements ResponseCallback {
    public final byte mode;
    public final AddHouseActivity activity;

    public CommunityListCallback(AddHouseActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        AddHouseActivity activity = this.activity;
        // A reply that arrives after the screen is finishing or destroyed is dropped, so no view
        // of a closed screen is touched.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // Both 401 and 403 count as an expired login; the screen is handed to LoginChecker and
        // nothing is rendered.
        if (code == 401 || code == 403) {
            LoginChecker.onLoginExpired(activity, R.string.fee_login_expired);
            return;
        }
        // Any other non-200 code toasts the server message, or the fallback text when it is null
        // or empty. It then renders the lists unchanged, since they are cleared only on success.
        if (code != 200) {
            ToastUtils.show(activity, message == null || message.isEmpty() ? activity.getString(R.string.add_house_list_failed) : message);
            render();
            return;
        }
        activity.signedCommunities.clear();
        activity.unsignedCommunities.clear();
        // When data is an object, its "signed" and "unsigned" arrays are parsed straight into the
        // two lists.
        JSONObject data = HttpApi.getDataObject(body);
        if (data != null) {
            AddHouseActivity.parseCommunities(data.optJSONArray("signed"), activity.signedCommunities);
            AddHouseActivity.parseCommunities(data.optJSONArray("unsigned"), activity.unsignedCommunities);
        } else {
            // Otherwise data is read as one array and split by is_signed. For items with is_signed
            // 1, 0 and absent, the first goes to signed; the other two go to unsigned, because a
            // missing flag defaults to 0. Null items are skipped.
            JSONArray all = HttpApi.getDataArray(body);
            JSONArray signed = new JSONArray();
            JSONArray unsigned = new JSONArray();
            if (all != null) {
                for (int i = 0; i < all.length(); i++) {
                    JSONObject item = all.optJSONObject(i);
                    if (item == null) continue;
                    (item.optInt("is_signed", 0) == 1 ? signed : unsigned).put(item);
                }
            }
            AddHouseActivity.parseCommunities(signed, activity.signedCommunities);
            AddHouseActivity.parseCommunities(unsigned, activity.unsignedCommunities);
        }
        render();
    }

    @Override
    public final void onError(String message) {
        AddHouseActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        ToastUtils.show(activity, message);
        // A network failure shows the message and redraws from the lists as they already are.
        render();
    }

    /** Rebuilds the signed chips and shows the empty text and unsigned row as the lists need. */
    public final void render() {
        AddHouseActivity activity = this.activity;
        // The chips are rebuilt from scratch on every render, so old chips never pile up.
        activity.signedChipGroup.removeAllViews();
        // Each chip uses 8dp converted to pixels: twice that as side padding, once as top and
        // bottom padding and as the top margin.
        int pad = ViewUtils2.dpToPx(activity, 8f);
        for (int i = 0; i < activity.signedCommunities.size(); i++) {
            RecordEntry entry = (RecordEntry) activity.signedCommunities.get(i);
            CheckBox chip = new CheckBox(activity);
            // Removing the button drawable leaves the checkbox drawn only as its chip background
            // and text.
            chip.setButtonDrawable(null);
            chip.setBackgroundResource(R.drawable.bg_year_chip);
            chip.setGravity(Gravity.CENTER_VERTICAL);
            chip.setPadding(pad * 2, pad, pad * 2, pad);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chip.setText(entry.key);
            // Each chip carries its own community entry for ClickActionListener kind 0.
            chip.setOnClickListener(new ClickActionListener(activity, entry, (byte) 0));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = pad;
            activity.signedChipGroup.addView(chip, lp);
        }
        // syncSignedChecks runs only after every new chip has been added to the group.
        activity.syncSignedChecks();
        activity.signedEmptyText.setVisibility(activity.signedCommunities.isEmpty() ? View.VISIBLE : View.GONE);
        activity.unsignedLayout.setVisibility(activity.unsignedCommunities.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
