/*
 * Shows a one-to-one chat between the merchant and a single user, whose id comes from the
 * launching Intent and must be positive. onResume reloads the first page of history each time the
 * screen becomes visible and marks the user's messages as read. sendMessage appends the merchant's
 * message locally before posting it. buildMessageView turns one message JSON object into a chat
 * row, for both loaded history and local messages. ChatCallback variants 0 and 1 handle the list
 * and send responses.
 */
package com.normenex.huibujia;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ChatCallback;
import unnamed.EditorActionListener;
import unnamed.Host;
import unnamed.HttpApi;
import unnamed.ImageLoader;
import unnamed.InsetsHelper;
import unnamed.MultiActionClickListener;
import unnamed.ViewInsetsRequester;
import unnamed.ViewPadding;
import unnamed.ViewRegistry;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.ActionRunnable2;

/**
 * 商家聊天页面 — 与用户单聊
 * 加载历史消息 + 发送新消息
 */
public class MerchantChatActivity extends BaseActivity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * This id is sent as a string in the list, send and mark-read requests.
     */
    public int userId;
    public String userName;

    // UI
    public LinearLayout messagesLayout;
    public ScrollView messagesScroll;
    public TextView loadingText;
    public EditText inputEdit;
    public TextView sendButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the "userId" extra is absent it defaults to 0, and the check below finishes the
        // activity.
        userId = getIntent().getIntExtra("userId", 0);
        userName = getIntent().getStringExtra("userName");

        if (userId <= 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_merchant_chat);
        // 键盘适配：根布局按窗口 insets 调整内边距
        View root = findViewById(R.id.llRoot);
        if (root != null) {
            int paddingLeft = root.getPaddingLeft();
            int paddingTop = root.getPaddingTop();
            int paddingRight = root.getPaddingRight();
            ViewPadding insetsListener = new ViewPadding(paddingLeft, paddingTop, paddingRight);
            WeakHashMap views = ViewRegistry.views;
            InsetsHelper.setOnApplyWindowInsetsListener(root, insetsListener);
            ViewInsetsRequester.requestApplyInsets(root);
        }

        messagesLayout = (LinearLayout) findViewById(R.id.llMessages);
        messagesScroll = (ScrollView) findViewById(R.id.svMessages);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        inputEdit = (EditText) findViewById(R.id.etInput);
        sendButton = (TextView) findViewById(R.id.tvSend);

        // TopBar 设置标题
        View topBarView = findViewById(R.id.topBar);
        // Without a TopBar or a user name, the layout's default title stays.
        if (topBarView instanceof TopBar && !TextUtils.isEmpty(userName)) {
            ((TopBar) topBarView).setTitle(getString(R.string.mcc_title_format, userName));
        }

        // 发送按钮
        sendButton.setOnClickListener(new MultiActionClickListener(this, (byte) 5));

        // 键盘回车发送
        inputEdit.setOnEditorActionListener(new EditorActionListener(this, (byte) 1));
    }

    public final void sendMessage() {
        String text = ViewUtils.getTrimmedText(inputEdit);
        // Empty input sends nothing and leaves the keyboard open.
        if (TextUtils.isEmpty(text)) return;

        // 关闭键盘
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && inputEdit != null) {
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        } catch (Exception ignored) {}

        HashMap params = new HashMap();
        params.put("userId", String.valueOf(userId));
        params.put("content", text);

        // 先本地追加（乐观更新）
        JSONObject localMsg = new JSONObject();
        try {
            localMsg.put("content", text);
            localMsg.put("postType", 1); // 商家发出
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            localMsg.put("createTime", sdf.format(new Date()));
        } catch (Exception ignored) {}
        messagesLayout.addView(buildMessageView(localMsg));
        // The scroll action is posted so it runs after the new row has been laid out.
        messagesScroll.post(new ActionRunnable2(this, (byte) 13));

        // The input is cleared after its text has been copied into params and localMsg.
        inputEdit.setText("");

        // The request goes out after the local bubble is shown. Nothing in this code removes that
        // bubble if the send fails.
        HttpApi.submitParams("/api/merchant/message/send-chat", params, new ChatCallback(this, (byte) 1));
    }

    // ========== 消息视图构建 ==========

    public final LinearLayout buildMessageView(JSONObject msg) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, ViewUtils2.dpToPx(this, 6), 0, ViewUtils2.dpToPx(this, 6));
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rlp);

        // Only postType 1 counts as the merchant's message. A missing or other value is treated as
        // the user's.
        boolean isMerchant = msg.optInt("postType", 0) == 1;
        int msgType = msg.optInt("msgType", 0);
        // 解析内容: 图片地址可能来自 bizExt 的 image 或 url
        String content = msg.optString("content", msg.optString("title", ""));
        String imgUrl = "";
        JSONObject bizExt = msg.optJSONObject("bizExt");
        if (bizExt != null) {
            imgUrl = bizExt.optString("image", bizExt.optString("url", ""));
        }
        // An image message clears its text, so the label below shows the mcc_image string. msgType
        // 1 and 2 get a fixed bracketed prefix before their text.
        if (msgType == 10) {
            // 图片消息: content 可能是图片URL
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = msg.optString("content", "");
            }
            content = "";
        } else if (msgType == 1) {
            content = "[\u5546\u54c1] " + content;
        } else if (msgType == 2) {
            content = "[\u8ba2\u5355] " + content;
        }
        // Both camelCase and snake_case time keys are accepted.
        String time = msg.optString("createTime", msg.optString("create_time", ""));

        // 气泡容器
        LinearLayout bubble = new LinearLayout(this);
        bubble.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(this);
        // The image placeholder text appears only when there is no text but there is an image URL.
        textView.setText(TextUtils.isEmpty(content) && !TextUtils.isEmpty(imgUrl) ? getString(R.string.mcc_image) : content);
        textView.setTextSize(14);
        int ph = ViewUtils2.dpToPx(this, 12);
        int pv = ViewUtils2.dpToPx(this, 8);

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ViewUtils2.dpToPx(this, 6));
        bubble.setBackground(bg);
        bubble.setPadding(ph, pv, ph, pv);

        if (isMerchant) {
            row.setGravity(Gravity.END);
            bubble.setGravity(Gravity.END);
            bg.setColor(0xFF169DFF);
            textView.setTextColor(0xFFFFFFFF);
        } else {
            row.setGravity(Gravity.START);
            bubble.setGravity(Gravity.START);
            bg.setColor(0xFFF2F2F2);
            textView.setTextColor(0xFF333333);
        }

        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bubble.setLayoutParams(blp);
        bubble.addView(textView);

        // 时间
        if (!TextUtils.isEmpty(time)) {
            TextView timeView = new TextView(this);
            try {
                SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date d = sdfIn.parse(time);
                if (d != null) {
                    time = String.format(Locale.CHINA, "%02d:%02d", d.getHours(), d.getMinutes());
                }
            } catch (Exception ignored) {}
            timeView.setText(time);
            timeView.setTextColor(0xFF999999);
            timeView.setTextSize(10);
            timeView.setPadding(0, ViewUtils2.dpToPx(this, 3), 0, 0);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tlp.gravity = isMerchant ? Gravity.END : Gravity.START;
            bubble.addView(timeView, tlp);
        }

        // 图片消息
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView imgView = new ImageView(this);
            int imgSize = ViewUtils2.dpToPx(this, 120);
            imgView.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
            imgView.setBackgroundResource(R.drawable.bg_input);
            ImageLoader.load(imgSize, 6, imgView, imgUrl);
            bubble.addView(imgView);
        }

        row.addView(bubble);
        return row;
    }

    // ========== 页面生命周期 ==========

    @Override
    public final void onResume() {
        super.onResume();
        // 加载聊天历史
        loadingText.setVisibility(View.VISIBLE);
        messagesScroll.setVisibility(View.GONE);

        HashMap params = new HashMap();
        params.put("userId", String.valueOf(userId));
        params.put("page", "1");
        params.put("pageSize", "50");
        HttpApi.submitForm("/api/merchant/message/chat-list", params, new ChatCallback(this, (byte) 0));

        // 标记用户消息已读
        HttpApi.submitParams("/api/merchant/message/mark-user-read",
                HttpApi.mapOf("userId", String.valueOf(userId)),
                new Host((byte) 15));
    }
}
