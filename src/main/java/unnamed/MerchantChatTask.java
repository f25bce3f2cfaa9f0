/*
 * Scrolls the merchant chat to its newest message once the message list has been laid out: run
 * posts the scroll (ActionRunnable2 mode 14) to the message scroll view.
 */
package unnamed;

import com.normenex.huibujia.MerchantChatActivity;

public final class MerchantChatTask implements Runnable {
    public final MerchantChatActivity activity;

    public MerchantChatTask(MerchantChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.messagesScroll.post(new ActionRunnable2(this, (byte) 14));
    }
}
