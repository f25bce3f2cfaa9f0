/*
 * The payment bridge the callback screens hand their results to: HuiFuSdkBridge's companion, which
 * parses a result and passes it to the pending payment in the token cache.
 */
package unnamed;

import com.elnovio.provider.huifu.sdk.HuiFuSdkBridge;

public final class PaymentBridgeHolder {
    public static final HuiFuSdkBridge.Companion bridge = HuiFuSdkBridge.Companion;

    private PaymentBridgeHolder() {
    }
}
