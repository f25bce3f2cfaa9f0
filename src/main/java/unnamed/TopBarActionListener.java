/*
 * The main screen's two top-bar actions: kind 0 opens the QR scanner, kind 1 the shopping cart.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.CartActivity;
import com.normenex.huibujia.HomeActivity;
import com.normenex.huibujia.ScanActivity;

public final class TopBarActionListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final byte kind;

    public TopBarActionListener(HomeActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        Class<?> target = kind == 0 ? ScanActivity.class : CartActivity.class;
        activity.startActivity(new Intent(activity, target));
    }
}
