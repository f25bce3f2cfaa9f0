/*
 * Click handler of the chat screen's input row. Mode 0 sends the typed text, mode 1 opens or closes
 * the extra panel under the input ("+"), and mode 2 (the panel's image entry) opens the system
 * image picker, whose result UserChatActivity uploads and sends.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.R;
import com.normenex.huibujia.UserChatActivity;

public final class ChatClickListener implements View.OnClickListener {
    public final byte mode;
    public final UserChatActivity activity;

    public ChatClickListener(UserChatActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UserChatActivity a = activity;
        switch (mode) {
            case 0:
                a.sendMessage();
                break;
            case 1:
                a.moreLayout.setVisibility(a.moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                a.moreLayout.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    // 1211 is the request code UserChatActivity.onActivityResult checks.
                    a.startActivityForResult(intent, 1211);
                } catch (Exception e) {
                    ToastUtils.show(a, R.string.uc_pick_failed);
                }
                break;
        }
    }
}
