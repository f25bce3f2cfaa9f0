/*
 * Handles taps on the proxy-agreement screen. Tag 1 submits agreement for the activity's category,
 * and every other tag just finishes the activity.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.normenex.huibujia.ProxyAgreementActivity;
import com.normenex.huibujia.R;

public final class ProxyAgreementClickListener implements View.OnClickListener {

    public final ProxyAgreementActivity activity;

    public ProxyAgreementClickListener(ProxyAgreementActivity activity, byte tag) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte tag = this.tag;
        ProxyAgreementActivity activity = this.activity;
        if (tag == 0) {
            activity.finish();
            return;
        }
        if (tag != 1) {
            activity.finish();
            return;
        }
        TextView agreeText = (TextView) activity.findViewById(R.id.tvAgree);
        // The agree text is disabled and relabelled before posting, so it can't be tapped again
        // while the request runs. The same TextView is handed to the response handler.
        agreeText.setEnabled(false);
        agreeText.setText(R.string.proxy_agreement_submitting);
        HttpApi.submitParams("/api/proxy-agreement/agree", HttpApi.mapOf("category", activity.category), new TaggedHandler(activity, agreeText, (byte) 22));
    }

    public final byte tag;
}
