/*
 * Replies for the merchant application screen, by mode: 0 the saved registration (status panel
 * while it is under review or approved, otherwise the form filled from it, with the reject reason
 * when it was rejected), 1 the category tree (a raw GET, whose text arrives in onFailure and whose
 * failure arrives as onStart), 2 the agreement text shown in a dialog, 3 the submit result.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MerchantApplyCallback implements ResponseCallback, LoadListener2 {
    public final MerchantApplyActivity activity;
    public final byte mode;

    public MerchantApplyCallback(MerchantApplyActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    private boolean gone() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /** The category tree request failed: a later tap on the category row asks again. */
    @Override
    public final void onStart() {
        if (gone()) return;
        activity.categoryTreeRequested = false;
        ToastUtils.show(activity, R.string.mp_category_failed);
    }

    /** The category tree text: a bare array or an object holding it under data, list or tree. */
    @Override
    public final void onFailure(String text) {
        if (gone()) return;
        JSONArray array = null;
        try {
            array = new JSONArray(text);
        } catch (Exception ignored) {
        }
        if (array == null) {
            try {
                JSONObject wrapper = new JSONObject(text);
                array = wrapper.optJSONArray("data");
                if (array == null) array = wrapper.optJSONArray("list");
                if (array == null) array = wrapper.optJSONArray("tree");
            } catch (Exception ignored) {
            }
        }
        activity.categoryTreeDataArr = array;
        // A saved category whose name was missing is shown by its name once the tree is known.
        if (!TextUtils.isEmpty(activity.categoryId)) {
            String name = MerchantApplyActivity.findCategoryName(array, activity.categoryId);
            if (!TextUtils.isEmpty(name)) {
                activity.categoryText.setText(name);
            }
        }
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        MerchantApplyActivity activity = this.activity;
        if (gone()) return;
        switch (this.mode) {
            case 0: {
                JSONObject reg = HttpApi.getDataObject(body);
                if (code != 200) {
                    ToastUtils.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.mp_load_failed) : message);
                    activity.fillForm(null);
                    return;
                }
                // status: 0 under review, 1 approved, 2 rejected; no record means a new form.
                int status = reg == null || reg.length() == 0 ? -1 : reg.optInt("status", -1);
                if (status == 0) {
                    activity.showStatus(R.string.mp_status_pending_title, R.string.mp_status_pending_desc);
                } else if (status == 1) {
                    activity.showStatus(R.string.mp_status_passed_title, R.string.mp_status_passed_desc);
                } else {
                    activity.fillForm(reg);
                    if (status == 2) {
                        activity.rejectLayout.setVisibility(View.VISIBLE);
                        activity.rejectReason.setText(activity.getString(R.string.mp_reject_reason,
                                reg.optString("reject_reason", reg.optString("audit_remark", ""))));
                    }
                }
                return;
            }
            case 2: {
                if (code != 200) {
                    ToastUtils.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.mp_load_failed) : message);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(body);
                String content = data != null ? data.optString("content", "") : body.optString("data", "");
                String title = data != null ? data.optString("title", "") : "";
                new AlertDialog.Builder(activity)
                        .setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.mp_agreement_name) : title)
                        .setMessage(content)
                        .setPositiveButton(R.string.mine_confirm, null)
                        .show();
                return;
            }
            default: {
                activity.submitting = false;
                activity.submitButton.setEnabled(true);
                activity.submitButton.setText(R.string.mp_submit);
                if (code == 200) {
                    ToastUtils.show(activity, R.string.mp_submit_success);
                    activity.showStatus(R.string.mp_status_pending_title, R.string.mp_status_pending_desc);
                } else {
                    ToastUtils.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.mp_submit_failed) : message);
                }
            }
        }
    }

    @Override
    public final void onError(String message) {
        MerchantApplyActivity activity = this.activity;
        if (gone()) return;
        if (this.mode == 3) {
            activity.submitting = false;
            activity.submitButton.setEnabled(true);
            activity.submitButton.setText(R.string.mp_submit);
        } else if (this.mode == 0) {
            activity.fillForm(null);
        }
        ToastUtils.show(activity, message);
    }
}
