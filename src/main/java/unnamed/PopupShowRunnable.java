/*
 * Runnable whose byte mode picks between settling pending flags on a PopupController and showing
 * its popup window. It reads and writes the controller's fields directly, and mode 1 touches
 * views, so it runs where those views may be changed.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link PopupController} 投递的两个动作：
 * <p>
 * {@code mode=0}：按挂起标志依次处理 {@code clearFlag(0)} 与 {@code clearFlag(108)}，随后复位
 * {@code pendingShow} 与 {@code pendingFlags}；
 * {@code mode=1}：在 contentView 上显示弹窗并取消进行中的动画；需要动画且 parentView 已附着时淡入，
 * 否则直接设为不透明可见。
 */
public final class PopupShowRunnable implements Runnable {
    public final byte mode;
    public final PopupController popup;

    public PopupShowRunnable(PopupController popup, byte mode) {
        this.mode = mode;
        this.popup = popup;
    }

    @Override
    public final void run() {
        PopupController popup = this.popup;
        switch (this.mode) {
            case 0: {
                // Both bits are tested before pendingFlags is zeroed, so each set bit leads to
                // exactly one clearFlag call per run.
                if ((popup.pendingFlags & 0x01) != 0) {
                    popup.clearFlag(0);
                }
                if ((popup.pendingFlags & 0x1000) != 0) {
                    popup.clearFlag(108);
                }
                popup.pendingShow = false;
                popup.pendingFlags = 0;
                break;
            }
            default: {
                ViewGroup content = popup.contentView;
                // The popup is anchored through contentView at offset 0,0, placed at the top and
                // filling the width.
                popup.popupWindow.showAtLocation(content, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                if (popup.enterAnimator != null) {
                    popup.enterAnimator.b();
                }
                if (!popup.animateEnter || popup.parentView == null || !ViewAttachedCompat.isAttached(popup.parentView)) {
                    // Without an entry animation the content is made fully opaque and visible at
                    // once.
                    content.setAlpha(1.0f);
                    content.setVisibility(View.VISIBLE);
                    return;
                }
                // Alpha starts at 0 so the animated target of 1.0 fades the content in; the
                // animator is kept in enterAnimator, where the next show run calls b() on it
                // first.
                content.setAlpha(0.0f);
                gr0 animator = up0.a(content);
                animator.a(1.0f);
                popup.enterAnimator = animator;
                animator.d(new PopupAnimatorListener(this, (byte) 0));
                break;
            }
        }
    }
}
