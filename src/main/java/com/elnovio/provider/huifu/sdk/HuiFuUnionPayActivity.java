/*
 * Starts a UnionPay payment through a class loaded by reflection and reports the outcome to
 * HuiFuSdkBridge.Companion.handlePaymentResult as a string map. onCreate calls launchUnionPay only
 * on first creation. launchUnionPay reads the transaction number, mode, sp id and provider from
 * the launching intent. It reports an error map and finishes when tn is blank, when the start call
 * returns non-zero, or when an exception is thrown. Otherwise the activity stays open and
 * onActivityResult builds an ordered map from route keys, tn and the returned extras, then
 * delivers it. Each path that reports a result also finishes the activity with its transition
 * animation suppressed.
 */
package com.elnovio.provider.huifu.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import com.elnovio.huifusdk.token.StringDecoder;
import com.elnovio.huifusdk.token.UnionPayActivityCompanion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.KeyValue;
import unnamed.MapUtil;
import unnamed.TextUtil;

public final class HuiFuUnionPayActivity extends Activity {

    /**
     * Tag shared by every log call in the class.
     */
    private static final String TAG = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    private static final int REQUEST_CODE_UNION_PAY = 10;
    /**
     * Keys for the launching intent's extras, public so they can be referenced outside the class
     * when building that intent.
     */
    public static final String EXTRA_TN = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    public static final String EXTRA_MODE = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    public static final String EXTRA_SP_ID = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    public static final String EXTRA_SYS_PROVIDER = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    /**
     * Read in onActivityResult as a string ArrayList whose non-blank entries are copied into the
     * result map.
     */
    public static final String EXTRA_ROUTE_KEYS = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    /**
     * Class name passed to Class.forName in launchUnionPay; the support check and the start call
     * are static methods looked up on it by name.
     */
    private static final String UNION_PAY_ASSIST_CLASS = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    public static final UnionPayActivityCompanion Companion = new UnionPayActivityCompanion();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String prefix = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
        BaseBundle extras = getIntent().getExtras();
        // Logs the key set of the intent extras, or "null" when there are none.
        Log.d(TAG, prefix + (extras != null ? extras.keySet() : null));
        // A non-null saved state means the activity is being recreated, so skipping the launch
        // avoids starting a second payment for the same tn.
        if (savedInstanceState == null) {
            launchUnionPay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onDestroy() {
        // Logs isFinishing so a real close can be told apart from a recreation.
        Log.d(TAG, StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}) + isFinishing());
        super.onDestroy();
    }

    /**
     * Validates the intent extras, then calls the support check and the start method on the
     * reflected class. On success it returns without finishing, leaving the result to
     * onActivityResult.
     */
    private final void launchUnionPay() {
        String tn = getIntent().getStringExtra(EXTRA_TN);
        // Null extras become empty strings so the later isBlank checks treat missing and blank
        // values alike.
        if (tn == null) {
            tn = "";
        }
        String mode = getIntent().getStringExtra(EXTRA_MODE);
        if (mode == null) {
            mode = "";
        }
        // A blank mode falls back to a fixed decoded default.
        if (TextUtil.isBlank(mode)) {
            mode = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        String spId = getIntent().getStringExtra(EXTRA_SP_ID);
        if (spId == null) {
            spId = "";
        }
        // Unlike tn and mode, blank spId and sysProvider become null; sysProvider is only logged
        // afterwards.
        if (TextUtil.isBlank(spId)) {
            spId = null;
        }
        String sysProvider = getIntent().getStringExtra(EXTRA_SYS_PROVIDER);
        if (sysProvider == null) {
            sysProvider = "";
        }
        if (TextUtil.isBlank(sysProvider)) {
            sysProvider = null;
        }
        Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + tn
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + mode
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + spId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + sysProvider);
        // With no transaction number no payment is attempted, and a two-entry failure map is
        // reported at once.
        if (TextUtil.isBlank(tn)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            HuiFuSdkBridge.Companion.handlePaymentResult((Map) MapUtil.fromPairs(new KeyValue[]{
                    new KeyValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                    new KeyValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
            }));
            finish();
            // Passing 0 for both animations closes the activity without a visible transition.
            overridePendingTransition(0, 0);
            return;
        }
        try {
            // A missing class throws ClassNotFoundException, which the outer catch reports as a
            // failure.
            Class<?> cls = Class.forName(UNION_PAY_ASSIST_CLASS);
            // A failing support check is only logged; the payment is started anyway
            Boolean supported;
            // Catching Throwable means any failure here, such as a missing method or an error
            // inside the call, only yields a null support flag.
            try {
                Object isSupportedRes = cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Context.class, String.class, String.class).invoke(null, this, mode, spId);
                // A return value that is not a Boolean is also recorded as null.
                supported = isSupportedRes instanceof Boolean ? (Boolean) isSupportedRes : null;
            } catch (Throwable e) {
                supported = null;
            }
            Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + mode
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + spId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + supported);
            // Static method invoked with a null receiver; the arguments are this, null, null, tn
            // and mode, in that order.
            Object startResult = cls.getMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    Context.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class
            ).invoke(null, this, null, null, tn, mode);
            // A non-Integer or null return becomes -1, so it is handled as a failed start.
            int startRet = startResult instanceof Integer ? (Integer) startResult : -1;
            Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + startRet);
            // Only 0 counts as started; any other value, such as -1 from above, reports failure
            // with the code embedded in the reason text.
            if (startRet != 0) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + startRet);
                HuiFuSdkBridge.Companion.handlePaymentResult((Map) MapUtil.fromPairs(new KeyValue[]{
                        new KeyValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                        new KeyValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + startRet + ")"),
                        new KeyValue(StringDecoder.decode(new byte[]{}, new byte[]{}), tn)
                }));
                finish();
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            HuiFuSdkBridge.Companion.handlePaymentResult((Map) MapUtil.fromPairs(new KeyValue[]{
                    new KeyValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                    new KeyValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage()),
                    new KeyValue(StringDecoder.decode(new byte[]{}, new byte[]{}), tn)
            }));
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * requestCode is only logged, not checked, so any result delivered to this activity is turned
     * into a payment result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseBundle extras;
        // These three values are read only for the log line below.
        String firstExtra = data != null && (extras = data.getExtras()) != null
                ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        String secondExtra = data != null && (extras = data.getExtras()) != null
                ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        String thirdExtra = data != null && (extras = data.getExtras()) != null
                ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + requestCode
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultCode
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + firstExtra
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondExtra
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + thirdExtra);
        // LinkedHashMap keeps insertion order: numbered route keys first, then tn, then the status
        // entries.
        Map<String, String> result = new LinkedHashMap<>();
        ArrayList<String> routeKeys = getIntent().getStringArrayListExtra(EXTRA_ROUTE_KEYS);
        if (routeKeys != null) {
            // Blank keys are dropped before numbering so the indices stay contiguous; for example
            // ["a", " ", "b"] gives entries with suffix 0 for "a" and suffix 1 for "b".
            ArrayList<String> nonBlankKeys = new ArrayList<>();
            for (String key : routeKeys) {
                if (!TextUtil.isBlank(key)) {
                    nonBlankKeys.add(key);
                }
            }
            int idx = 0;
            for (String key : nonBlankKeys) {
                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}) + idx, key);
                idx++;
            }
        }
        String tn = getIntent().getStringExtra(EXTRA_TN);
        // A missing tn is stored as an empty string rather than null.
        result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tn == null ? "" : tn);
        String rawMode;
        String extraMode;
        if (data != null && (extras = data.getExtras()) != null
                && (rawMode = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))) != null) {
            // Trimming and lower-casing with Locale.ROOT keeps the comparisons below independent
            // of the device locale.
            extraMode = TextUtil.trim(rawMode).toString().toLowerCase(Locale.ROOT);
        } else {
            extraMode = null;
        }
        // Returned spId and tn default to empty strings and are used only for the fallback branch.
        String extraSpId = data != null && (extras = data.getExtras()) != null
                ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        if (extraSpId == null) {
            extraSpId = "";
        }
        String extraTn = data != null && (extras = data.getExtras()) != null
                ? extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        if (extraTn == null) {
            extraTn = "";
        }
        // The first three branches compare extraMode with fixed constants. extraMode is non-null
        // only when data and its extras exist, so data cannot be null inside them.
        if (extraMode != null && extraMode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The returned value is copied only when present; otherwise its key is left out of the
            // map.
            BaseBundle resultExtras = data.getExtras();
            if (resultExtras != null) {
                String value = resultExtras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value != null) {
                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                }
            }
        } else if (extraMode != null && extraMode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (extraMode != null && extraMode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Two optional returned values are copied, each only if present.
            BaseBundle resultExtras = data.getExtras();
            if (resultExtras != null) {
                String value = resultExtras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value != null) {
                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                }
            }
            BaseBundle moreExtras = data.getExtras();
            if (moreExtras != null) {
                String value = moreExtras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value != null) {
                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                }
            }
        } else if (extraMode != null && extraMode.length() != 0 || !TextUtil.isBlank(extraSpId) || !TextUtil.isBlank(extraTn)) {
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    resultCode == 0
                            ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{}));
            String messageKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            // When no spId came back, one of two fixed messages is chosen by resultCode, and that
            // message is stored under messageKey instead.
            if (TextUtil.isBlank(extraSpId)) {
                if (resultCode == 0) {
                    extraSpId = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    extraSpId = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
            result.put(messageKey, extraSpId);
        } else {
            // No usable data came back, so three fixed entries are stored and a warning logs the
            // request and result codes.
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Log.w(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + requestCode
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultCode);
        }
        // The map is delivered exactly once per result before the activity closes.
        HuiFuSdkBridge.Companion.handlePaymentResult(result);
        Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
        finish();
        overridePendingTransition(0, 0);
    }
}
