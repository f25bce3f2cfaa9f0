/*
 * Receives the return deep link from a payment app. It copies the query parameters of the incoming
 * URI, tags them with a callback source marker and hands them to the shared payment bridge to
 * parse. It then closes at once with no transition animation, so no screen of its own is ever
 * seen.
 */
package com.normenex.huibujia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elnovio.provider.core.PaymentResult;
import com.elnovio.provider.core.UriParamUtils;
import com.elnovio.provider.huifu.sdk.HuiFuSdkBridge;

import java.util.Collections;
import java.util.HashMap;

import unnamed.PaymentBridgeHolder;

public class HuiFuAlipayCallbackActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri;
        // A null intent is handled the same way as an intent without data.
        if (intent == null) {
            uri = null;
        } else {
            uri = intent.getData();
        }

        HuiFuSdkBridge.Companion huiFuSdkBridge = PaymentBridgeHolder.bridge;
        if (uri == null) {
            PaymentResult.Companion.failed(-803, "支付宝回调缺少 data", Collections.emptyMap());
        } else {
            HashMap param = new HashMap(UriParamUtils.INSTANCE.extractQueryParams(uri));
            param.put("_elnovio_callback_source", "alipay_deeplink");
            if (param.isEmpty()) {
                PaymentResult.Companion.pending("支付结果待确认", Collections.emptyMap());
            } else {
                huiFuSdkBridge = PaymentBridgeHolder.bridge;
                huiFuSdkBridge.handlePaymentResult(param);
            }
        }
        this.finish();
        // Both animations are set to zero, which makes the close invisible to the user.
        this.overridePendingTransition(0, 0);
    }
}
