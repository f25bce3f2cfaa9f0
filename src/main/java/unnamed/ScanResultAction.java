/*
 * Buttons of the scan result dialog. Mode 0 copies the scanned text to the clipboard; mode 1 opens
 * the scanned http(s) link in the browser.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.normenex.huibujia.R;
import com.normenex.huibujia.ScanActivity;

public final class ScanResultAction implements DialogInterface.OnClickListener {
    public final byte mode;
    public final ScanActivity activity;
    public final String text;

    public ScanResultAction(ScanActivity activity, String text, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ViewUtils2.copyToClipboard(activity, "scan_result", text);
                ToastUtils.show(activity, R.string.msg_copied);
                break;
            default:
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
                } catch (Exception e) {
                    ToastUtils.show(activity, text);
                }
                break;
        }
    }
}
