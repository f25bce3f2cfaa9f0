/*
 * A tappable agreement title inside the login screen's agreement sentence: 《用户协议》 opens
 * AgreementActivity with type "user", 《隐私政策》 with type "privacy". Drawn in the brand colour
 * without an underline.
 */
package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.normenex.huibujia.AgreementActivity;
import com.normenex.huibujia.LoginActivity;
import com.normenex.huibujia.R;

public final class AgreementSpan extends ClickableSpan {

    public final LoginActivity activity;
    public final String title;

    public AgreementSpan(LoginActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public final void onClick(View widget) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("type", "《隐私政策》".equals(title) ? "privacy" : "user");
        activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(activity, R.color.brand));
        ds.setUnderlineText(false);
    }
}
