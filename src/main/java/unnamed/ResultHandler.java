/*
 * Two uses. As a ResponseCallback (mode 0) it receives the reply to the mark-read request sent
 * when a system message is opened in MessageActivity: on success the message is flagged as read,
 * the open dialog's status tag switches to read, the list is redrawn and the unread badge
 * reloaded; a failure leaves the message unread. Built from a Typeface and the font metadata it
 * is the loaded emoji metadata handed to InitCallback.onLoaded.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.TextView;

import com.normenex.huibujia.MessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

// Mark-read reply handler of MessageActivity, or a loaded emoji metadata holder
public final class ResultHandler implements ResponseCallback {
    public final byte mode;
    public final MessageActivity activity;
    public final JSONObject message;
    public final Dialog dialog;
    public final TextView statusView;
    public final Typeface typeface;
    public final Object metadata;

    public ResultHandler(MessageActivity activity, JSONObject message, Dialog dialog, TextView statusView, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
        this.dialog = dialog;
        this.statusView = statusView;
        this.typeface = null;
        this.metadata = null;
    }

    public ResultHandler(Typeface typeface, Object metadata) {
        this.mode = (byte) 1;
        this.activity = null;
        this.message = null;
        this.dialog = null;
        this.statusView = null;
        this.typeface = typeface;
        this.metadata = metadata;
    }

    @Override
    public void onResponse(int code, String msg, JSONObject body) {
        if (activity == null || code != 200 || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            message.put("isRead", 1);
        } catch (JSONException ignored) {
        }
        if (dialog != null && dialog.isShowing()) {
            MessageActivity.setReadTag(statusView, true);
        }
        activity.renderList();
        activity.loadUnreadCount();
    }

    @Override
    public void onError(String msg) {
    }
}
