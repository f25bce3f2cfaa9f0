/*
 * Receives WeChat Pay callbacks and hands the outcome to the bridge in PaymentBridgeHolder. Each
 * incoming intent, from onCreate or onNewIntent, goes through handleIntent, which passes it to the
 * WeChat API. Early failures close the activity at once; otherwise the API calls back onResp,
 * which forwards the parsed response and closes. Every close uses overridePendingTransition(0, 0)
 * to skip the transition animation.
 */
package com.normenex.huibujia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnovio.provider.core.PaymentResult;
import com.elnovio.provider.core.SdkDetector;
import com.elnovio.provider.huifu.sdk.HuiFuSdkBridge;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Collections;
import java.util.Map;

import unnamed.PaymentBridgeHolder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private void handleIntent(Intent intent) {
        // A null intent closes the activity right away.
        if (intent == null) {
            HuiFuSdkBridge.Companion bridge = PaymentBridgeHolder.bridge;
            PaymentResult.Companion.failed(-708, "", Collections.emptyMap());
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        HuiFuSdkBridge.Companion bridge = PaymentBridgeHolder.bridge;
        // An API object that is not an IWXAPI counts as unavailable and is reported as failure
        // -707.
        Object api = SdkDetector.INSTANCE.createWeChatApi(this, null, true);
        IWXAPI iwxapi = api instanceof IWXAPI ? (IWXAPI) api : null;
        if (iwxapi == null) {
            bridge.handlePaymentResult(Collections.emptyMap(), PaymentResult.Companion.failed(-707, "", Collections.emptyMap()));
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // When the API accepts the intent the activity stays open until onResp; a rejected intent
        // is reported as failure -708.
        if (!iwxapi.handleIntent(intent, this)) {
            bridge.handlePaymentResult(Collections.emptyMap(), PaymentResult.Companion.failed(-708, "", Collections.emptyMap()));
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Map<String, String> data = SdkDetector.INSTANCE.parseWeChatResponse(baseResp);
        HuiFuSdkBridge.Companion parser = PaymentBridgeHolder.bridge;
        // A null or empty parsed map is reported as a pending result rather than a failure.
        if (data != null && !data.isEmpty()) {
            parser.handlePaymentResult(data);
        } else {
            parser.handlePaymentResult(Collections.emptyMap(), PaymentResult.Companion.pending("", Collections.emptyMap()));
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onReq(BaseReq req) {
    }
}
