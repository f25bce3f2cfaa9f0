/*
 * Registers one back-invocation callback on the dispatcher found from a view, and removes it
 * again. register wraps an ActionCallback through createCallback and stores the result in
 * backCallback, which also marks that a callback is already registered. unregister hands that same
 * object back to the dispatcher and clears the field, so register and unregister must be given
 * views that resolve to the same dispatcher.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public class BackCallbackRegistrar {
    /**
     * Only register sets this, and only after a dispatcher is found; unregister clears it. While
     * it is non-null, further register calls do nothing.
     */
    public OnBackInvokedCallback backCallback; // 返回回调

    /**
     * 创建OnBackInvokedCallback回调
     * @param callback 回调接口，不能为空
     * @return 创建的OnBackInvokedCallback回调
     */
    public OnBackInvokedCallback createCallback(ActionCallback callback) {
        Objects.requireNonNull(callback);
        // 需要实例化一个实现了OnBackInvokedCallback接口的类
        BackCallbackAdapter backCallbackAdapter = new BackCallbackAdapter(callback, (byte) 1);
        // 返回创建的OnBackInvokedCallback回调
        return backCallbackAdapter;
    }

    /**
     * 注册返回回调
     * @param callback 返回回调
     * @param component 用于查找返回分发器的视图
     * @param priorized 为true时使用覆盖层优先级
     */
    public void register(ActionCallback callback, View component, boolean priorized) {
        // 已注册过回调时直接返回
        if (backCallback != null) {
            return;
        }
        // If the view finds no dispatcher, nothing is stored, so a later register call can try
        // again.
        OnBackInvokedDispatcher dispatcher = component.findOnBackInvokedDispatcher();
        if (dispatcher != null) {
            backCallback = createCallback(callback);
            // 注册回调
            dispatcher.registerOnBackInvokedCallback(
                    priorized
                            // 优先级较大的回调会先被调用
                            ? OnBackInvokedDispatcher.PRIORITY_OVERLAY
                            : OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    backCallback);
        }
    }

    /**
     * 取消注册返回回调
     * @param component 用于查找返回分发器的视图
     */
    public void unregister(View component) {
        OnBackInvokedDispatcher dispatcher = component.findOnBackInvokedDispatcher();
        // With no dispatcher the field stays set, so register keeps refusing until an unregister
        // call succeeds.
        if (dispatcher == null) {
            return;
        }
        // 取消注册回调
        dispatcher.unregisterOnBackInvokedCallback(backCallback);
        backCallback = null;
    }
}
