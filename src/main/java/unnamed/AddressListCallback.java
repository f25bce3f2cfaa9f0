/*
 * Bridges address-list HTTP replies to the AddressListActivity, with one instance per request and
 * the byte action fixed at construction choosing the branch. Every branch first drops the reply
 * once the activity is finishing or destroyed, so no toast or view change lands on a dead screen.
 * The list branch rewrites the activity's listContainer, emptyContainer, listScroll and addButton.
 * The set-default and delete branches only report, then post a fresh list request with a new
 * action-0 callback, so the screen is always rebuilt by the list branch. buildItem turns one JSON
 * record into a card whose click listeners carry the record id back to the activity.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.AddressListActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址列表页的接口回调，按 action 区分：
 * - {@code 0}：加载列表；401/403 → 提示登录已过期；200 → 逐条渲染地址卡片，否则提示加载失败；
 * - {@code 1}：设为默认；成功后提示并重新请求列表；
 * - 其余：删除；成功后提示并重新请求列表。
 * 页面 isFinishing / isDestroyed 时回调直接忽略。
 */
public final class AddressListCallback implements ResponseCallback {

    /**
     * Read on every callback; any value other than 0 or 1 falls to the delete branch, so callers
     * must pass exactly 0 or 1 for the other two actions.
     */
    public final byte action;
    /**
     * Target screen; the list branch writes its view fields directly, and its lifecycle state
     * gates every branch.
     */
    public final AddressListActivity activity;

    public AddressListCallback(AddressListActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onError(String message) {
        // All three actions treat a transport error the same way: the message is shown unless the
        // screen is going away.
        AddressListActivity c = activity;
        switch (action) {
            case 0:
                if (c.isFinishing() || c.isDestroyed()) return;
                ToastUtils.show(c, message);
                return;
            case 1:
                if (c.isFinishing() || c.isDestroyed()) return;
                ToastUtils.show(c, message);
                return;
            default:
                if (c.isFinishing() || c.isDestroyed()) return;
                ToastUtils.show(c, message);
                return;
        }
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        AddressListActivity c = activity;
        switch (action) {
            case 0:
                if (c.isFinishing() || c.isDestroyed()) return;
                // Auth failures are checked before the body is parsed, so an expired session
                // prompts login even when the body has no data object.
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(c, R.string.mine_login_expired);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(body);
                JSONArray list = data == null ? null : data.optJSONArray("list");
                // A missing data object leaves list null, which counts as a load failure just like
                // any code other than 200; an empty server message falls back to the
                // addr_load_failed string, and the current cards stay untouched.
                if (code != 200 || list == null) {
                    ToastUtils.show(c, TextUtils.isEmpty(message) ? c.getString(R.string.addr_load_failed) : message);
                    return;
                }
                // Old cards are removed first, so reloading after a set-default or delete replaces
                // the list instead of appending a second copy.
                c.listContainer.removeAllViews();
                boolean empty = list.length() == 0;
                // Exactly one of the empty placeholder and the scroll list is visible; for a
                // zero-length array the placeholder shows and no card is built.
                c.emptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
                c.listScroll.setVisibility(empty ? View.GONE : View.VISIBLE);
                c.addButton.setText(R.string.addr_add);
                if (empty) return;
                for (int i = 0; i < list.length(); i++) {
                    final JSONObject item = list.optJSONObject(i);
                    // Entries that are not JSON objects are skipped without affecting the others.
                    if (item == null) continue;
                    // 无完整地址时由省、市、区与详细地址拼接
                    String addrLine = item.optString("fullAddress", "");
                    // Example: with fullAddress missing or empty, province "A", city "B", district
                    // "C" and addressDetail "D" give "ABCD" with no separators, and any missing
                    // part adds nothing.
                    if (TextUtils.isEmpty(addrLine)) {
                        addrLine = item.optString("province", "") + item.optString("city", "")
                                + item.optString("district", "")
                                + item.optString("addressDetail", "");
                    }
                    // Missing fields fall back to id 0, empty name and phone, and not default; the
                    // id is what the card's listeners send back.
                    c.listContainer.addView(buildItem(c,
                            item.optInt("id", 0),
                            item.optString("name", ""),
                            item.optString("phone", ""),
                            item.optBoolean("isDefault", false),
                            addrLine));
                }
                return;
            case 1:
                if (c.isFinishing() || c.isDestroyed()) return;
                // On success the whole list is fetched again rather than patched locally, so the
                // default tag and filled dot come from the new reply.
                if (code == 200) {
                    ToastUtils.show(c, R.string.addr_set_default_success);
                    HttpApi.submitForm("/api/address/list", null,
                            new AddressListCallback(c, (byte) 0));
                } else {
                    // Failure text prefers the server message and otherwise uses
                    // addr_action_failed.
                    ToastUtils.show(c, TextUtils.isEmpty(message) ? c.getString(R.string.addr_action_failed) : message);
                }
                return;
            default:
                if (c.isFinishing() || c.isDestroyed()) return;
                // Delete mirrors set default: a successful reply triggers a full reload, and a
                // failure shows the server message or addr_delete_failed.
                if (code == 200) {
                    ToastUtils.show(c, R.string.addr_delete_success);
                    HttpApi.submitForm("/api/address/list", null,
                            new AddressListCallback(c, (byte) 0));
                } else {
                    ToastUtils.show(c, TextUtils.isEmpty(message) ? c.getString(R.string.addr_delete_failed) : message);
                }
                return;
        }
    }

    // ==================== 地址卡片构建 ====================

    /**
     * 构造单条地址卡片：
     * Row{ 姓名(15sp 加粗) 手机号(13sp) [默认 Tag] 编辑提示(占剩余宽度，居右) } /
     * 地址文本(13sp) / 分隔线 /
     * Row{ Row{ 圆点(16dp) 设为默认(12sp) } 删除(12sp，占剩余宽度，居右) }
     * - 整卡点击 → AddressItemClickListener type=0；
     * - 设为默认行点击 → ActionClickListener2(isDefault, id)；
     * - 删除点击 → AddressItemClickListener type=1。
     */
    private static View buildItem(AddressListActivity c, int id, String name, String phone, boolean isDefault, String addrLine) {
        // 整卡容器：纵向，底边距，白色卡片背景
        LinearLayout card = new LinearLayout(c);
        card.setOrientation(LinearLayout.VERTICAL);
        // The card spans the container width, is as tall as its rows, and leaves a 10dp gap
        // below.
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardLp.bottomMargin = ViewUtils2.dpToPx(c, 10);
        card.setLayoutParams(cardLp);
        card.setBackgroundResource(R.drawable.bg_card_white);
        int padCard = ViewUtils2.dpToPx(c, 14);
        card.setPadding(padCard, padCard, padCard, padCard);

        // 头部行：姓名 手机号 [默认 Tag] 编辑提示
        LinearLayout head = new LinearLayout(c);
        head.setOrientation(LinearLayout.HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);

        TextView tvName = new TextView(c);
        tvName.setText(name);
        tvName.setTextColor(0xFF333333);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setTypeface(Typeface.DEFAULT_BOLD);
        head.addView(tvName);

        TextView tvPhone = new TextView(c);
        tvPhone.setText(phone);
        tvPhone.setTextColor(0xFF666666);
        tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams phoneLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneLp.leftMargin = ViewUtils2.dpToPx(c, 10);
        tvPhone.setLayoutParams(phoneLp);
        head.addView(tvPhone);

        // The tag is added only for the default address, so head holds three or four children
        // depending on isDefault.
        if (isDefault) {
            TextView tvTag = new TextView(c);
            tvTag.setText(R.string.addr_default_tag);
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvTag.setTextColor(0xFF169DFF);
            tvTag.setBackgroundResource(R.drawable.bg_tag_brand);
            int padH = ViewUtils2.dpToPx(c, 6);
            int padV = ViewUtils2.dpToPx(c, 2);
            tvTag.setPadding(padH, padV, padH, padV);
            LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagLp.leftMargin = ViewUtils2.dpToPx(c, 8);
            tvTag.setLayoutParams(tagLp);
            head.addView(tvTag);
        }

        // 编辑提示：占满剩余宽度并居右
        TextView tvEdit = new TextView(c);
        tvEdit.setText(R.string.addr_edit_hint);
        tvEdit.setTextColor(0xFF999999);
        tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams headSpacerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headSpacerLp.leftMargin = ViewUtils2.dpToPx(c, 0);
        // Weight 1 gives the hint all width left after name, phone and tag, and END gravity pushes
        // its text to the right edge of that space.
        headSpacerLp.weight = 1;
        tvEdit.setGravity(Gravity.END);
        tvEdit.setLayoutParams(headSpacerLp);
        head.addView(tvEdit);

        card.addView(head);

        // 地址文本
        TextView tvAddr = new TextView(c);
        tvAddr.setText(addrLine);
        tvAddr.setTextColor(0xFF666666);
        tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams addrLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addrLp.topMargin = ViewUtils2.dpToPx(c, 10);
        tvAddr.setLayoutParams(addrLp);
        card.addView(tvAddr);

        // 分隔线
        View line = new View(c);
        line.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils2.dpToPx(c, 1)));
        line.setBackgroundColor(0xFFF5F5F5);
        // The params just set are read back to add a 12dp top margin, then set again on the same
        // view.
        LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) line.getLayoutParams();
        lineLp.topMargin = ViewUtils2.dpToPx(c, 12);
        line.setLayoutParams(lineLp);
        card.addView(line);

        // 操作行：设默认（圆点 + "设为默认"）| 删除（灰，占剩余宽度居右）
        LinearLayout opRow = new LinearLayout(c);
        opRow.setOrientation(LinearLayout.HORIZONTAL);
        opRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams opLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        opLp.topMargin = ViewUtils2.dpToPx(c, 10);
        opRow.setLayoutParams(opLp);

        LinearLayout defRow = new LinearLayout(c);
        defRow.setOrientation(LinearLayout.HORIZONTAL);
        defRow.setGravity(Gravity.CENTER_VERTICAL);
        // The whole dot-and-label row is the click target, and its listener receives the current
        // isDefault value together with the id.
        defRow.setOnClickListener(new ActionClickListener2(c, isDefault, id));

        // 单选圆点（默认地址填充品牌色，否则仅描边）
        View dot = new View(c);
        int dotSize = ViewUtils2.dpToPx(c, 16);
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dotSize, dotSize);
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        if (isDefault) {
            dotDrawable.setColor(0xFF169DFF);
        } else {
            // Non-default: transparent fill with a 1dp grey outline, so the dot appears as an
            // empty ring.
            dotDrawable.setColor(0x00000000);
            dotDrawable.setStroke(ViewUtils2.dpToPx(c, 1), 0xFFCCCCCC);
        }
        dot.setBackground(dotDrawable);
        dot.setLayoutParams(dotLp);
        defRow.addView(dot);

        TextView tvDef = new TextView(c);
        tvDef.setText(R.string.addr_set_default);
        tvDef.setTextColor(0xFF666666);
        tvDef.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams defLabelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        defLabelLp.leftMargin = ViewUtils2.dpToPx(c, 6);
        tvDef.setLayoutParams(defLabelLp);
        defRow.addView(tvDef);
        opRow.addView(defRow);

        // 删除：右对齐
        TextView tvDel = new TextView(c);
        tvDel.setText(R.string.addr_delete);
        tvDel.setTextColor(0xFF999999);
        tvDel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvDel.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 and full row height let the delete label fill everything right of
        // defRow, making that whole area tappable.
        LinearLayout.LayoutParams delLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        tvDel.setLayoutParams(delLp);
        // A child view with its own click listener handles its own taps, so tapping delete or set
        // default does not also fire the card's edit listener.
        tvDel.setOnClickListener(new AddressItemClickListener(c, id, (byte) 1));
        opRow.addView(tvDel);

        card.addView(opRow);

        // 整卡点击 → 编辑（type=0）
        card.setOnClickListener(new AddressItemClickListener(c, id, (byte) 0));

        return card;
    }
}
