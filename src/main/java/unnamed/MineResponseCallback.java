/*
 * Handles the two server replies behind the "mine" screen. Kind 0 picks which promoter page to
 * open after a status lookup. Any other kind fills the profile header, balances, menu labels and
 * avatar from the profile payload. Both paths first check that the owning fragment is still
 * active, because a reply can arrive after the screen has gone, and then unwrap the payload with
 * HttpApi.getDataObject. The profile path also writes the nickname, merchant flag and promoter
 * audit status back into fields of the fragment.
 */
package unnamed;

import android.content.Intent;
import android.widget.TextView;

import com.normenex.huibujia.PromoterAuditActivity;
import com.normenex.huibujia.PromoterCenterActivity;
import com.normenex.huibujia.PromoterIntroActivity;
import com.normenex.huibujia.R;

import java.math.BigDecimal;
import java.text.Format;

import org.json.JSONObject;

public final class MineResponseCallback implements ResponseCallback {
    /** 0 handles the promoter status lookup, any other value the user profile load. */
    public final byte callbackType;
    public final MineFragment fragment;

    public MineResponseCallback(MineFragment fragment, byte callbackType) {
        this.callbackType = callbackType;
        this.fragment = fragment;
    }

    @Override // unnamed.ResponseCallback
    public final void onResponse(int statusCode, String errorMsg, JSONObject response) {
        switch (this.callbackType) {
            case 0:
                final MineFragment mineFragment = this.fragment;
                // Replies that arrive after the fragment is inactive are dropped, so no activity
                // is started from a screen that is gone.
                if (!mineFragment.isActive()) {
                    return;
                }
                // Navigation happens only while the fragment still has its host activity.
                if (mineFragment.getActivity() != null) {
                    JSONObject data = HttpApi.getDataObject(response);
                    // A non-200 status or a missing data object falls back to the intro page
                    // instead of showing an error message.
                    if (statusCode != 200 || data == null) {
                        mineFragment.startActivity(new Intent(mineFragment.getContext(), PromoterIntroActivity.class));
                        return;
                    }
                    // audit_status defaults to -1 when absent, which later falls through to the
                    // intro page. status defaults to 0, so a missing status on an approved audit
                    // counts as disabled.
                    final int auditStatus = data.optInt("audit_status", -1);
                    final int promoterStatus = data.optInt("status", 0);
                    // Example: audit_status 1 with status 1 opens the promoter center, while
                    // audit_status 1 with status 0 only shows the disabled toast and opens
                    // nothing.
                    if (auditStatus == 1) {
                        if (promoterStatus == 1) {
                            mineFragment.startActivity(new Intent(mineFragment.getContext(), PromoterCenterActivity.class));
                            return;
                        } else if (promoterStatus != 1) {
                            ToastUtils.show(mineFragment.getContext(), R.string.pp_status_disabled);
                            return;
                        }
                    }
                    // Audit values 0 and 2 both open the audit page; any other value, such as -1
                    // for a missing field, opens the intro page.
                    if (auditStatus == 0 || auditStatus == 2) {
                        mineFragment.startActivity(new Intent(mineFragment.getContext(), PromoterAuditActivity.class));
                        return;
                    } else {
                        mineFragment.startActivity(new Intent(mineFragment.getContext(), PromoterIntroActivity.class));
                        return;
                    }
                }
                return;
            default:
                final MineFragment owner = this.fragment;
                // The fragment's formatter is read before the activity check and is used for both
                // money amounts below.
                Format decimalFormat = owner.amountFormat;
                if (!owner.isActive()) {
                    return;
                }
                // Authorization failures end in the login-expired prompt rather than a toast.
                if (statusCode == 401 || statusCode == 403) {
                    LoginChecker.onLoginExpired(owner.requireActivity(), R.string.mine_login_expired);
                    return;
                }
                JSONObject profile = HttpApi.getDataObject(response);
                if (statusCode != 200 || profile == null) {
                    // The server message wins over the generic text; an empty message falls back
                    // to the load-failed string resource.
                    ToastUtils.show(owner.getContext(), errorMsg.isEmpty() ? owner.getString(R.string.mine_load_failed) : errorMsg);
                    return;
                }
                // The trimmed nickname is kept in statusText on the fragment; a blank or
                // whitespace-only nickname becomes the default nickname text.
                owner.statusText = profile.optString("nickname", "").trim();
                if (owner.statusText.isEmpty()) {
                    owner.statusText = owner.getString(R.string.mine_default_nickname);
                }
                owner.nicknameView.setText(owner.statusText);
                owner.phoneView.setText(profile.optString("phone", ""));
                TextView walletView = owner.walletAmountView;
                // optString returns "0" when the key is absent, so the zero-text branch runs only
                // for an explicitly empty value. A value BigDecimal cannot parse, such as "abc",
                // is shown as received because the exception is swallowed.
                String walletAmount = profile.optString("walletAmount", "0");
                String couponAmount = "0";
                if (walletAmount != null && !walletAmount.isEmpty()) {
                    try {
                        walletAmount = decimalFormat.format(new BigDecimal(walletAmount));
                    } catch (NumberFormatException e) {
                    }
                } else {
                    walletAmount = owner.getString(R.string.mine_amount_zero);
                }
                walletView.setText(walletAmount);
                // The coupon amount comes from couponCount.remainingAmount and stays "0" when
                // couponCount is missing, then goes through the same format-or-zero rule as the
                // wallet amount.
                JSONObject couponCount = profile.optJSONObject("couponCount");
                TextView couponView = owner.couponAmountView;
                if (couponCount != null) {
                    couponAmount = couponCount.optString("remainingAmount", "0");
                }
                if (couponAmount != null && !couponAmount.isEmpty()) {
                    try {
                        couponAmount = decimalFormat.format(new BigDecimal(couponAmount));
                    } catch (NumberFormatException e) {
                    }
                } else {
                    couponAmount = owner.getString(R.string.mine_amount_zero);
                }
                couponView.setText(couponAmount);
                // The shop menu label needs both isMerchant and isrun to be true; for example,
                // isMerchant true with isrun false still shows the merchant-apply label. The
                // result is also stored in loaded on the fragment.
                final boolean z = profile.optBoolean("isMerchant", false) && profile.optBoolean("isrun", false);
                owner.loaded = z;
                if (z) {
                    owner.merchantApplyView.setText(R.string.mine_menu_my_shop);
                } else {
                    owner.merchantApplyView.setText(R.string.mine_menu_merchant_apply);
                }
                JSONObject promoter = profile.optJSONObject("promoter");
                // A missing promoter object yields -1. The value is stored in statusCode on the
                // fragment, and only 1 switches the menu to the promoter-center label.
                final int promoterAuditStatus = promoter != null ? promoter.optInt("audit_status", -1) : -1;
                if (promoter != null) {
                    promoter.optInt("status", 0);
                }
                owner.statusCode = promoterAuditStatus;
                if (promoterAuditStatus == 1) {
                    owner.promoterApplyView.setText(R.string.mine_menu_promoter_center);
                } else {
                    owner.promoterApplyView.setText(R.string.mine_menu_promoter_apply);
                }
                // The placeholder background is set before the image request, which is sized to 60
                // dp converted to pixels.
                owner.avatarView.setBackgroundResource(R.drawable.bg_avatar_placeholder);
                ImageLoader.load(ViewUtils2.dpToPx(owner.getContext(), 60.0f), 30, owner.avatarView, profile.optString("avatar", ""));
                return;
        }
    }

    @Override // unnamed.ResponseCallback
    public final void onError(String errorMsg) {
        switch (this.callbackType) {
            case 0:
                final MineFragment mineFragment = this.fragment;
                // A transport error on the status lookup still sends a signed-in user to the intro
                // page, just as a failed reply does.
                if (!mineFragment.isActive()) {
                    return;
                }
                if (mineFragment.getActivity() != null) {
                    mineFragment.startActivity(new Intent(mineFragment.getContext(), PromoterIntroActivity.class));
                    return;
                }
                return;
            default:
                MineFragment owner = this.fragment;
                if (!owner.isActive()) {
                    return;
                }
                // Profile load errors only show the message; the values already on screen are left
                // as they were.
                ToastUtils.show(owner.getContext(), errorMsg);
                return;
        }
    }
}
