/*
 * Click handler for chat messages, with two modes. Mode 0 treats content as an image source and
 * shows it full screen in a black dialog, loaded at the screen's pixel size; tapping the image
 * dismisses the dialog. Any other mode treats content as an order number and opens
 * OrderDetailActivity with it. Null or empty content makes a click do nothing in both modes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.UserChatActivity;

public final class ChatMessageClickListener implements View.OnClickListener {
    public final byte mode;
    public final UserChatActivity activity;
    public final String content;

    public ChatMessageClickListener(UserChatActivity activity, String content, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0 -> {
                if (!TextUtils.isEmpty(content)) {
                    ImageView dialogImageView = new ImageView(activity);
                    dialogImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    dialogImageView.setBackgroundColor(Color.BLACK);
                    // A full-screen, untitled black theme, so the image fills the display.
                    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.setContentView(dialogImageView);
                    ImageLoader.load(
                        activity.getResources().getDisplayMetrics().widthPixels,
                        activity.getResources().getDisplayMetrics().heightPixels,
                        dialogImageView,
                        content
                    );
                    // Tapping the image closes the dialog through DismissClickListener.
                    dialogImageView.setOnClickListener(new DismissClickListener(dialog, (byte) 10));
                    dialog.show();
                }
            }
            default -> {
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    // The order number travels under the "orderNo" extra key, which the detail
                    // screen must read.
                    intent.putExtra("orderNo", content);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
