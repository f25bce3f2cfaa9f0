/*
 * Turns a tap on a message item into one of three actions chosen by mode: opening a merchant chat,
 * opening an order detail, or showing a system message in a dimmed dialog. The chat and order
 * modes read ids from the message JSON and start an activity only when those ids are usable. The
 * dialog mode fills a detail layout, registers itself on the activity, and for an unread message
 * posts a mark-read request whose reply goes to a ResultHandler holding the dialog and status
 * view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.UserChatActivity;

import org.json.JSONObject;

/**
 * Click listener for MessageActivity message items.
 * Handles chat navigation, order detail navigation, and system message detail.
 */
public final class MessageClickListener implements View.OnClickListener {
    public final byte mode;
    public final MessageActivity activity;
    public final JSONObject data;

    public MessageClickListener(MessageActivity activity, JSONObject data, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        JSONObject payload = data;
        Context context = activity;

        switch (mode) {
            case 0: { // Merchant chat
                // A missing or non-positive targetId shows a toast and opens nothing; the logo is
                // passed under the merchantAvatar extra.
                int targetId = payload.optInt("targetId", 0);
                if (targetId <= 0) {
                    ToastUtils.show(context, context.getString(R.string.msg_chat_invalid));
                    return;
                }
                Intent intent = new Intent(context, UserChatActivity.class);
                intent.putExtra("targetId", targetId);
                intent.putExtra("merchantName", payload.optString("merchantName"));
                intent.putExtra("merchantAvatar", payload.optString("merchantLogo"));
                context.startActivity(intent);
                break;
            }
            case 1: { // Order detail
                String orderNo = payload.optString("orderNo");
                // An empty or missing orderNo is ignored with no message.
                if (!TextUtils.isEmpty(orderNo)) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    context.startActivity(intent);
                }
                break;
            }
            default: { // System message detail dialog

                MessageActivity activity = this.activity;
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_message_detail, null);
                TextView titleView = dialogView.findViewById(R.id.tvDetailTitle);
                TextView contentView = dialogView.findViewById(R.id.tvDetailContent);
                TextView timeView = dialogView.findViewById(R.id.tvDetailTime);
                TextView statusView = dialogView.findViewById(R.id.tvDetailStatus);
                ScrollView bodyScroll = dialogView.findViewById(R.id.svDetailBody);
                JSONObject detail = data;

                titleView.setText(detail.optString("title"));
                contentView.setText(detail.optString("content"));
                timeView.setText(MessageActivity.formatDisplayTime(detail.optString("createTime")));
                MessageActivity.setReadTag(statusView, detail.optInt("isRead", 0) == 1);

                // The inflated view has no parent, so it is wrapped in a FrameLayout with explicit
                // match-parent width and wrap-content height before becoming the dialog content.
                FrameLayout container = new FrameLayout(activity);
                container.addView(dialogView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(container);

                // A transparent window background lets the layout draw its own, the screen behind
                // is dimmed by half, and the width is fixed at 310 dp converted to pixels while
                // the height wraps the content.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setDimAmount(0.5f);
                    window.setLayout(ViewUtils2.dpToPx(activity, 310.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);
                }

                // The close, dismiss and show listeners are set before show(), so the show
                // listener is in place when the dialog first appears.
                dialogView.findViewById(R.id.tvDetailClose).setOnClickListener(new DismissClickListener(dialog, (byte) 2));

                dialog.setOnDismissListener(new ScanDismissListener(activity, (byte) 0));

                dialog.setOnShowListener(new DetailShowListener(activity, dialog, bodyScroll, (byte) 0));

                // Track open dialog
                activity.dialog = dialog;
                dialog.show();

                // Mark read
                if (detail.optInt("isRead", 1) == 0) {
                    // Only an explicit isRead of 0 with a positive id is reported; a missing
                    // isRead shows the unread tag above (default 0) but sends nothing here
                    // (default 1).
                    long messageId = detail.optLong("id", 0L);
                    if (messageId > 0L) {
                        // The reply goes to a ResultHandler given the activity, message, dialog
                        // and status view.
                        HttpApi.submitParams("/api/message/mark-read",
                                HttpApi.mapOf("messageId", String.valueOf(messageId), "type", "system"),
                                new ResultHandler(activity, detail, dialog, statusView, (byte) 0));
                    }
                }
                break;
            }
        }
    }
}
