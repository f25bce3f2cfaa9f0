/*
 * Sets or resets the 6-digit pay password: phone (prefilled from the profile), "send code" with a
 * 60 s countdown (/api/auth/send-pass-code), code, password and confirmation, submit
 * (/api/mine/change-pay-password {mobile, code, payPassword}). Declared for the account area with
 * the members PayPasswordClickListener, PayPasswordCallback and SendCodeCountdownTimer use; its
 * form is built in code.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import com.normenex.huibujia.widget.TopBar;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.PayPasswordCallback;
import unnamed.PayPasswordClickListener;
import unnamed.ViewUtils2;

/**
 * The form is built entirely in code in onCreate. PayPasswordClickListener and PayPasswordCallback
 * are each created with this activity and a kind byte, and they do the work behind the buttons and
 * the profile reply. They reach the form through the public fields below, so renaming or removing
 * a field affects them. onDestroy cancels any countdown still held in codeTimer.
 */
public class ChangePayPasswordActivity extends BaseActivity {

    /**
     * An 11-digit string that starts with 1 and then a digit from 3 to 9. "13800138000" matches,
     * while "12800138000" (second digit 2) and "1380013800" (10 digits) do not. The ^ and $
     * anchors make the whole string match, not a part of it.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    /** Exactly six digits. */
    public static final Pattern PAY_PASSWORD_PATTERN = Pattern.compile("^\\d{6}$");

    /** The phone field; mobileInput and phoneInput are the same view. */
    public EditText mobileInput;
    /**
     * Assigned once in onCreate and also reached through mobileInput, so text written through
     * either field lands in the same EditText.
     */
    public EditText phoneInput;
    public EditText codeInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public TextView sendCodeButton;
    public TextView submitButton;
    /**
     * Kept so onDestroy can cancel the countdown. It is null until a countdown is stored and again
     * after onDestroy clears it.
     */
    public CountDownTimer codeTimer;
    public boolean isCounting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.cpp_title);
        page.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels once and reused for the form padding and for the padding of
        // both buttons.
        int pad = ViewUtils2.dpToPx(this, 16f);
        form.setPadding(pad, pad, pad, pad);
        page.addView(form, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        phoneInput = new EditText(this);
        phoneInput.setHint(R.string.cpp_phone_hint);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // The alias means any code that reads mobileInput gets the same text as phoneInput,
        // whether the user typed it or the profile reply prefilled it.
        mobileInput = phoneInput;
        // Android saves and restores an EditText's text across recreation only when the view has
        // an id, so each input built in code gets one.
        phoneInput.setId(R.id.etPhone);
        form.addView(phoneInput);
        codeInput = new EditText(this);
        codeInput.setHint(R.string.cp_code_hint);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setId(R.id.etCode);
        form.addView(codeInput);
        sendCodeButton = new TextView(this);
        sendCodeButton.setText(R.string.cpp_send_code);
        sendCodeButton.setTextColor(0xFF169DFF);
        sendCodeButton.setPadding(0, pad, 0, pad);
        sendCodeButton.setId(R.id.tvSendCode);
        form.addView(sendCodeButton);
        passwordInput = new EditText(this);
        passwordInput.setHint(R.string.cpp_password_hint);
        // The number class combined with the password variation gives a digits-only keyboard with
        // masked characters, which fits the six digits PAY_PASSWORD_PATTERN requires.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInput.setId(R.id.etPayPassword);
        form.addView(passwordInput);
        confirmPasswordInput = new EditText(this);
        confirmPasswordInput.setHint(R.string.cpp_confirm_hint);
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        confirmPasswordInput.setId(R.id.etPayPasswordConfirm);
        form.addView(confirmPasswordInput);
        submitButton = new TextView(this);
        submitButton.setText(R.string.cpp_submit);
        submitButton.setTextColor(0xFFFFFFFF);
        submitButton.setBackgroundColor(0xFF169DFF);
        submitButton.setGravity(android.view.Gravity.CENTER);
        submitButton.setPadding(pad, pad, pad, pad);
        form.addView(submitButton);
        // One listener class serves both buttons. The byte picks the action (0 on the send-code
        // button, 1 on submit), and the activity reference lets the listener read the inputs.
        sendCodeButton.setOnClickListener(new PayPasswordClickListener(this, (byte) 0));
        submitButton.setOnClickListener(new PayPasswordClickListener(this, (byte) 1));
        setContentView(page);
        ViewUtils2.applyEdgeToEdgePadding(this);
        // Prefills the phone from the profile (PayPasswordCallback kind 0).
        HttpApi.submitForm("/api/mine/init", null, new PayPasswordCallback(this, (byte) 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the finish callback from reaching views of a
        // destroyed activity. Setting the field to null drops the reference.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }
}
