/*
 * Login screen using a phone number and SMS code. If a token is already stored, it routes straight
 * to the home page for the stored role; otherwise it wires the inputs, insets and focus listeners,
 * the send-code and login buttons, and the agreement links. The resend countdown is kept as a
 * wall-clock deadline in resendDeadline. onPause drops the live timer, onResume rebuilds it from
 * the remaining time or resets the button, and resetSendCode clears the deadline.
 * updateLoginButton enables the login button based on input lengths.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.WeakHashMap;
import java.util.regex.Pattern;

import unnamed.BaseActivity;
import unnamed.ContextColorUtils;
import unnamed.LegacyWindowHelper;
import unnamed.ViewInsetsRequester;
import unnamed.WindowHelper30;
import unnamed.ActionDispatcher;
import unnamed.InsetsHelper;
import unnamed.PrefetchRunnable;
import unnamed.LoginFocusListener;
import unnamed.TextChangeWatcher;
import unnamed.ViewCompatHolder;
import unnamed.AgreementSpan;
import unnamed.ActionRunnable2;
import unnamed.CodeCountDownTimer;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.ScrollInsetsListener;
import unnamed.LoginClickListener;

/**
 * 登录页。
 * 已登录用户（有 token）直接跳转对应主页并结束本页。
 */
public class LoginActivity extends BaseActivity {

    // 手机号：1 开头，第二位 3-9，共 11 位
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public EditText phoneInput;
    public EditText codeInput;
    public TextView sendCodeButton;
    public TextView loginButton;
    /**
     * Inviter code from the launching intent, trimmed; it is empty when the extra is absent.
     */
    public String inviterCode = "";

    // ---- 运行时态 ----
    public CodeCountDownTimer countDownTimer;
    /** 倒计时截止时间（wall-clock ms）。0 表示没在倒计时。 */
    public long resendDeadline;
    /** 页面级 Handler：onDestroy 统一清空避免泄漏。 */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** 把 ScrollView 滚动到内容底部。 */
    public static void scrollToBottom(ScrollView scrollView) {
        if (scrollView.getChildCount() == 0) return;
        // The scroll offset is the child height minus the padded viewport. An 800px view with 16px
        // top and bottom padding shows 768px, so a 1200px child scrolls to 432 and a 500px child
        // clamps to 0.
        int visibleHeight = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        scrollView.scrollTo(0, Math.max(0, scrollView.getChildAt(0).getHeight() - visibleHeight));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已有 token -> 已登录，直接去对应主页，不再二次登录。
        String existingToken = ViewUtils2.getToken(this);
        if (!existingToken.isEmpty()) {
            // The role stored in the "session" preferences picks the home screen. Exactly
            // "property" opens PropertyHomeActivity; any other value, or none, opens HomeActivity.
            Class<?> home = "property".equals(
                    getApplicationContext().getSharedPreferences("session", MODE_PRIVATE).getString("role", ""))
                    ? PropertyHomeActivity.class : HomeActivity.class;
            Intent intent = new Intent(this, home);
            // 新任务栈并清空旧栈，返回时不会回到登录页。
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            // Returns before setContentView, so none of the view fields are bound on this path.
            return;
        }
        String extra = getIntent().getStringExtra("inviter_code");
        inviterCode = extra != null ? extra.trim() : "";
        setContentView(R.layout.activity_login);
        phoneInput = findViewById(R.id.etPhone);
        codeInput = findViewById(R.id.etCode);
        sendCodeButton = findViewById(R.id.tvSendCode);
        loginButton = findViewById(R.id.btnLogin);
        Window loginWindow = getWindow();
        // API 30 and above use WindowHelper30 and older devices use LegacyWindowHelper; both are
        // passed the same false flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowHelper30.setLightStatusBar(loginWindow, false);
        } else {
            LegacyWindowHelper.setLightStatusBar(loginWindow, false);
        }
        // 根 ScrollView 的窗口 insets 监听 + 输入框焦点监听。
        ScrollView rootScroll = findViewById(R.id.rootScroll);
        ScrollInsetsListener insetsListener = new ScrollInsetsListener(this, rootScroll, (byte) 1);
        WeakHashMap viewMap = ViewCompatHolder.viewMap;
        InsetsHelper.setOnApplyWindowInsetsListener(rootScroll, insetsListener);
        LoginFocusListener focusListener = new LoginFocusListener(this, rootScroll);
        phoneInput.setOnFocusChangeListener(focusListener);
        codeInput.setOnFocusChangeListener(focusListener);
        // Requests insets right after the listener is installed, so the listener runs once before
        // any keyboard change.
        ViewInsetsRequester.requestApplyInsets(rootScroll);
        // One watcher serves both inputs, as does one focus listener. The two click listeners
        // differ only by their byte tag.
        TextChangeWatcher watcher = new TextChangeWatcher(this, (byte) 2);
        phoneInput.addTextChangedListener(watcher);
        codeInput.addTextChangedListener(watcher);
        sendCodeButton.setOnClickListener(new LoginClickListener(this, (byte) 0));
        loginButton.setOnClickListener(new LoginClickListener(this, (byte) 1));
        // 协议文案中的《用户协议》《隐私政策》设为可点击。
        TextView agreementView = findViewById(R.id.tvAgreement);
        String agreementText = getString(R.string.login_agreement);
        SpannableString span = new SpannableString(agreementText);
        int idx;
        // A span length of 6 covers the bracketed title: two brackets plus four characters. If a
        // title is missing from the string, no span is set for it.
        if ((idx = agreementText.indexOf("《用户协议》")) >= 0)
            span.setSpan(new AgreementSpan(this, "《用户协议》"), idx, idx + 6, 33);
        if ((idx = agreementText.indexOf("《隐私政策》")) >= 0)
            span.setSpan(new AgreementSpan(this, "《隐私政策》"), idx, idx + 6, 33);
        agreementView.setText(span);
        // LinkMovementMethod routes taps on the text to the spans. Highlight colour 0 is
        // transparent, so a tapped title is not shaded.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setHighlightColor(0);
        // Called once at startup so the button reflects the empty inputs before any text changes.
        updateLoginButton();
        // Prefetch work runs on the shared HTTP executor, off the main thread.
        HttpApi.HTTP_EXECUTOR.execute(new PrefetchRunnable());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Passing null removes every callback and message posted to this page's handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 离开页面时停掉倒计时，onResume 按截止时间重建。
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 恢复计时：根据截止时间重建 countDownTimer。
        if (resendDeadline <= 0) return;
        // Reached only with a positive deadline. For example, a deadline 60000 ms after sending,
        // with 20000 ms spent away, restarts the timer with 40000 ms left.
        long remaining = resendDeadline - System.currentTimeMillis();
        if (remaining > 0) {
            startCountdown(remaining);
        } else {
            // 截止时间已过（用户离开期间倒计时走完了）→ 直接复位 UI 并清截止时间。
            resetSendCode();
        }
    }

    /**
     * 倒计时结束（或恢复时发现截止时间已过）时复位发送按钮：可点击、品牌色、初始文案。
     */
    public final void resetSendCode() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clearing the deadline makes later onResume calls return early instead of restarting a
        // countdown.
        resendDeadline = 0;
        sendCodeButton.setText(R.string.login_send_code);
        sendCodeButton.setTextColor(ContextColorUtils.getColor(this, R.color.brand));
        sendCodeButton.setEnabled(true);
    }

    /**
     * 启动（或从恢复路径重建）倒计时。
     */
    public final void startCountdown(long remaining) {
        // Cancelling first keeps a single timer driving the button, even when this is called while
        // one is already running.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CodeCountDownTimer(remaining,
                new ActionDispatcher(this, (byte) 4),
                new ActionRunnable2(this, (byte) 10));
        countDownTimer.start();
    }

    /**
     * 登录按钮可点状态：拆 boolean 条件，读起来不用脑补 OR 优先级。
     */
    public final void updateLoginButton() {
        // Only lengths are checked: 11 phone characters and a 6-character code, and PHONE_PATTERN
        // is not consulted here. For example, a 10-digit phone number keeps the button disabled
        // whatever the code.
        int phoneOk = phoneInput.getText().length();
        boolean phoneReady = phoneOk == 11;
        boolean codeReady = codeInput.getText().length() == 6;
        loginButton.setEnabled(phoneReady && codeReady);
    }

}
