/*
 * Shows a string resource as a toast on the UI thread after resetting state chosen by kind: kind 0
 * clears avatar loading, kind 1 clears the invoice uploading flag, and other kinds show a plain
 * Toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.normenex.huibujia.AvatarActivity;
import com.normenex.huibujia.PropertyPayOrderDetailActivity;

/**
 * 合并的匿名 {@link Runnable}，在 UI 线程提示消息。
 */
public final class MessageRunnable implements Runnable {
    public final byte kind;
    public final Context context;
    public final int messageResId;

    public MessageRunnable(Context context, int messageResId, byte kind) {
        this.kind = kind;
        this.context = context;
        this.messageResId = messageResId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // 关闭加载状态后提示
                final AvatarActivity a = (AvatarActivity) context;
                final int resId = messageResId;
                a.dismissLoading();
                // Loading is cleared even for a finishing or destroyed activity, but no toast is
                // shown then.
                if (a.isFinishing() || a.isDestroyed()) break;
                ToastUtils.show(a, resId);
                break;
            }
            case 1: {
                // 结束上传状态后提示
                final PropertyPayOrderDetailActivity a = (PropertyPayOrderDetailActivity) context;
                final int resId = messageResId;
                // uploading is reset before the toast, with no lifecycle check.
                a.uploading = false;
                ToastUtils.show(a, resId);
                break;
            }
            default: {
                Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
