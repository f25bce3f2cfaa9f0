/*
 * Handles server replies for the promoter audit screen, with the type byte picking one of two
 * flows. Type 0 fills the audit-status page from the response data and chooses a pending, passed
 * or rejected layout. Any other type decides where an entry action leads: PromoterCenterActivity
 * or the application form. Results are applied only while the activity is neither finishing nor
 * destroyed, except on the non-zero error path, which calls openApply directly.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.PromoterAuditActivity;
import com.normenex.huibujia.PromoterCenterActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class PromoterAuditCallback implements ResponseCallback {
    public final byte type;
    public final PromoterAuditActivity activity;

    public PromoterAuditCallback(PromoterAuditActivity promoterAuditActivity, byte type) {
        this.type = type;
        this.activity = promoterAuditActivity;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject json) {
        PromoterAuditActivity promoterAuditActivity;
        int status;
        switch (this.type) {
            case 0:
                promoterAuditActivity = this.activity;
                if (!promoterAuditActivity.isFinishing() && !promoterAuditActivity.isDestroyed()) {
                    final JSONObject data = HttpApi.getDataObject(json);
                    // A non-200 code, missing data, or a data object without audit_status all fall
                    // back to showEmptyState.
                    if (code == 200 && data != null && data.has("audit_status")) {
                        // -1 is used when the field cannot be read as an int; like any value other
                        // than 0, 1 or 2, it ends in the empty state.
                        status = data.optInt("audit_status", -1);
                        // Shows the detail views that all three statuses share before the
                        // status-specific parts are set.
                        promoterAuditActivity.llEmpty.setVisibility(View.GONE);
                        promoterAuditActivity.heroIcon.setVisibility(View.VISIBLE);
                        promoterAuditActivity.heroTitle.setVisibility(View.VISIBLE);
                        promoterAuditActivity.heroSubtitle.setVisibility(View.VISIBLE);
                        promoterAuditActivity.llInfoCard.setVisibility(View.VISIBLE);
                        promoterAuditActivity.dividerBottom.setVisibility(View.VISIBLE);
                        // Missing fields are shown as empty strings rather than causing a failure.
                        String name = data.optString("name", "");
                        String certNo = data.optString("masked_cert_no", "");
                        String bankCardNo = data.optString("masked_bank_card_no", "");
                        String createdAt = data.optString("created_at", "");
                        Object[] auditTimeArgs = new Object[]{data.optString("audit_time", "")};
                        promoterAuditActivity.tvApplicant.setText(name);
                        promoterAuditActivity.tvCertNo.setText(certNo);
                        promoterAuditActivity.tvBankCard.setText(bankCardNo);
                        promoterAuditActivity.tvApplyTime.setText(createdAt);
                        // The audit time is passed as the only format argument of pau_audit_time.
                        promoterAuditActivity.tvAuditTime.setText(promoterAuditActivity.getString(R.string.pau_audit_time, auditTimeArgs));
                        // Each status sets the banner colour, title, description and symbol, and
                        // renderSteps receives the same status number.
                        if (status == 0) {
                            promoterAuditActivity.setHeroBanner(-30148, R.string.pau_pending_title, R.string.pau_pending_desc1, "!");
                            promoterAuditActivity.llSteps.setVisibility(View.VISIBLE);
                            promoterAuditActivity.llRejectCard.setVisibility(View.GONE);
                            // The pending state has no action button. Passed offers entry to the
                            // centre and rejected offers reapplying, both on the same button with
                            // different text.
                            promoterAuditActivity.tvAction.setVisibility(View.GONE);
                            promoterAuditActivity.renderSteps(0);
                        } else if (status == 1) {
                            promoterAuditActivity.setHeroBanner(-16730760, R.string.pau_passed_title, R.string.pau_passed_desc1, "\u2713");
                            promoterAuditActivity.llSteps.setVisibility(View.VISIBLE);
                            promoterAuditActivity.llRejectCard.setVisibility(View.GONE);
                            promoterAuditActivity.tvAction.setVisibility(View.VISIBLE);
                            promoterAuditActivity.tvAction.setText(R.string.pau_enter_center);
                            promoterAuditActivity.renderSteps(1);
                        } else if (status == 2) {
                            promoterAuditActivity.setHeroBanner(-372399, R.string.pau_rejected_title, R.string.pau_rejected_desc, "\u00d7");
                            promoterAuditActivity.llSteps.setVisibility(View.VISIBLE);
                            promoterAuditActivity.llRejectCard.setVisibility(View.VISIBLE);
                            promoterAuditActivity.tvAction.setVisibility(View.VISIBLE);
                            promoterAuditActivity.tvAction.setText(R.string.pau_reapply);
                            String remark = data.optString("audit_remark", "");
                            // An empty audit_remark is replaced with the pau_no_reason text.
                            if (remark == null || remark.isEmpty()) {
                                remark = promoterAuditActivity.getString(R.string.pau_no_reason);
                            }
                            // The reject title uses the same colour value as the rejected banner.
                            promoterAuditActivity.tvRejectTitle.setTextColor(-372399);
                            promoterAuditActivity.tvRejectReason.setText(remark);
                            promoterAuditActivity.renderSteps(2);
                        } else {
                            promoterAuditActivity.showEmptyState();
                        }
                    } else {
                        promoterAuditActivity.showEmptyState();
                    }
                }
                return;
            default:
                promoterAuditActivity = this.activity;
                if (!promoterAuditActivity.isFinishing() && !promoterAuditActivity.isDestroyed()) {
                    // This flow ignores the response code: only the presence of data and its
                    // audit_status decide the destination.
                    final JSONObject data2 = HttpApi.getDataObject(json);
                    if (data2 == null) {
                        promoterAuditActivity.openApply(null);
                    } else {
                        status = data2.optInt("audit_status", -1);
                        if (status == 1) {
                            // A passed audit goes straight to the promoter centre and finishes
                            // this screen.
                            promoterAuditActivity.startActivity(new Intent(promoterAuditActivity, PromoterCenterActivity.class));
                            promoterAuditActivity.finish();
                        } else if (status == 2) {
                            // A rejected applicant gets the form in resubmit mode. A pending,
                            // unknown or missing status opens a fresh form.
                            promoterAuditActivity.openApply("resubmit");
                        } else {
                            promoterAuditActivity.openApply(null);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onError(String errorMessage) {
        PromoterAuditActivity promoterAuditActivity;
        switch (this.type) {
            case 0:
                promoterAuditActivity = this.activity;
                if (!promoterAuditActivity.isFinishing() && !promoterAuditActivity.isDestroyed()) {
                    ToastUtils.show(promoterAuditActivity, errorMessage);
                }
                return;
            default:
                promoterAuditActivity = this.activity;
                // When the routing request fails, the form is opened anyway, without the lifecycle
                // check used in the other paths.
                promoterAuditActivity.openApply(null);
                return;
        }
    }
}
