/*
 * Changes the phone number bound to the account: new phone, "send code" with a 60 s countdown
 * (/api/auth/send-code) and submit (/api/mine/change-phone {mobile, code}, RESULT_OK on success).
 * Declared for the account area with the members ChangePhoneClickListener, ChangePhoneCallback
 * and SendCodeCountdownTimer use; its form is built in code.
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
import unnamed.ChangePhoneClickListener;
import unnamed.ViewUtils2;

/**
 * onCreate builds a phone input, a code input, a send-code button and a submit button in code.
 * ChangePhoneClickListener, created with this activity and a kind byte, handles both buttons
 * through the public fields. onDestroy cancels any countdown still held in codeTimer.
 */
public class ChangePhoneActivity extends BaseActivity {

    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public EditText phoneInput;
    public EditText codeInput;
    public TextView sendCodeButton;
    public TextView submitButton;
    /** The running 60 s countdown of the send-code button, or null. */
    public CountDownTimer codeTimer;
    public boolean isCounting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.cp_title);
        page.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, shared by the form padding and both buttons so their spacing scales
        // with screen density.
        int pad = ViewUtils2.dpToPx(this, 16f);
        form.setPadding(pad, pad, pad, pad);
        page.addView(form, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        phoneInput = new EditText(this);
        phoneInput.setHint(R.string.cp_phone_hint);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Setting an id lets Android restore the typed phone and code when the activity is
        // recreated, for example after rotation.
        phoneInput.setId(R.id.etPhone);
        form.addView(phoneInput);
        codeInput = new EditText(this);
        codeInput.setHint(R.string.cp_code_hint);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setId(R.id.etCode);
        form.addView(codeInput);
        sendCodeButton = new TextView(this);
        sendCodeButton.setText(R.string.cp_send_code);
        sendCodeButton.setTextColor(0xFF169DFF);
        sendCodeButton.setPadding(0, pad, 0, pad);
        sendCodeButton.setId(R.id.tvSendCode);
        form.addView(sendCodeButton);
        submitButton = new TextView(this);
        submitButton.setText(R.string.cp_submit);
        submitButton.setTextColor(0xFFFFFFFF);
        submitButton.setBackgroundColor(0xFF169DFF);
        submitButton.setGravity(android.view.Gravity.CENTER);
        submitButton.setPadding(pad, pad, pad, pad);
        form.addView(submitButton);
        // Kind 0 is attached to the send-code button and kind 1 to submit. The listener reads
        // phoneInput and codeInput from this activity when tapped.
        sendCodeButton.setOnClickListener(new ChangePhoneClickListener(this, (byte) 0));
        submitButton.setOnClickListener(new ChangePhoneClickListener(this, (byte) 1));
        // The page becomes the content only after every view and listener is in place.
        // applyEdgeToEdgePadding then runs on the content just set.
        setContentView(page);
        ViewUtils2.applyEdgeToEdgePadding(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, a countdown running when the screen closes would keep ticking and reach
        // views of a destroyed activity. The field is cleared afterwards.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }
}
