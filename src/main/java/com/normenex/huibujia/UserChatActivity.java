/*
 * Runs a one-to-one chat screen with the shop identified by the launching intent's targetId.
 * onCreate wires the views and starts three requests: shop details when the name or avatar is
 * missing, the user's own profile, and the first page of messages, all handled by ChatCallback.
 * Messages are held as JSONObjects in messages, with messageIds guarding against duplicates.
 * mergeMessages folds server pages in, sendMessage appends an optimistic local entry with id 0,
 * and renderMessages rebuilds every row from scratch. A pollTask is posted on the main-thread
 * handler while the activity is resumed and cancelled on pause and destroy.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.normenex.huibujia.widget.TopBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TaskRunnable;
import unnamed.ChatCallback;
import unnamed.ChatMessageClickListener;
import unnamed.BaseActivity;
import unnamed.ChatClickListener;
import unnamed.ActionClickListener;
import unnamed.ToastUtils;
import unnamed.MessageIdComparator;
import unnamed.ResponseHandler;
import unnamed.ViewUtils;
import unnamed.ImageLoader;
import unnamed.BitmapUtil;
import unnamed.EditorActionListener;
import unnamed.ScrollChangeListener;
import unnamed.InsetsPadding;
import unnamed.ActionRunnable2;
import unnamed.ViewUtils2;
import unnamed.FileUploader;
import unnamed.HttpApi;
import unnamed.LoginChecker;

public class UserChatActivity extends BaseActivity {

    /**
     * Set to 0 in the static initializer and never changed here.
     */
    public static final int DEFAULT_FLAGS;

    public LinearLayout messageContainer;
    public LinearLayout moreLayout;
    public ScrollView scrollView;
    public ProgressBar loadingBar;
    public EditText inputEdit;
    public TextView sendButton;
    public TextView plusButton;
    /**
     * Shop or partner id from the intent extra "targetId". onCreate finishes the activity when it
     * is zero or negative, so later code can put it straight into request paths.
     */
    public int targetId;
    public String merchantName;
    public String merchantAvatar;
    public String myAvatar;
    /**
     * Paging state that onCreate resets to page 1 with more pages assumed before the first load.
     */
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading = false;

    /**
     * Request code matched in onActivityResult to recognise the image-picker result.
     */
    private static final int REQUEST_PICK_IMAGE = 1211;
    /**
     * JSONObject entries in display order. Server messages have id > 0, and entries added locally
     * by sendMessage have id 0 until the server copy replaces them.
     */
    public final ArrayList messages = new ArrayList();
    /**
     * Boxed ids of server messages already merged, so a later page or poll that repeats a message
     * does not add it twice.
     */
    public final HashSet messageIds = new HashSet();
    /**
     * Returns null instead of throwing for an empty or badly formed string. Callers treat null as
     * "cannot compare". The pattern matches the createTime that sendMessage writes, so local and
     * server entries parse the same way.
     */
    public static Date parseTime(String value) { try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(value); } catch (Exception e) { return null; } }
    /**
     * True between onResume and onPause, so other code on this activity can tell whether the
     * screen is in the foreground.
     */
    public boolean resumed = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on handler: first in onResume, and again by code outside this file.
     */
    public final TaskRunnable pollTask = new TaskRunnable(this, (byte) 19);

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful pick for REQUEST_PICK_IMAGE that carries a content Uri. Every
        // other result, including a cancelled one, falls through to the super call alone.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // Reads the picked Uri's bytes, then decodes them scaled to at most 1200 pixels. A
                // null result is reported as a pick failure.
                Bitmap bitmap = BitmapUtil.decodeScaled(BitmapUtil.readUriBytes(this, uri), 1200);
                if (bitmap == null) {
                    ToastUtils.show(this, R.string.uc_pick_failed);
                    return;
                }
                // Current milliseconds in the file name give each pick its own file name.
                File file = BitmapUtil.createCacheFile(this, "chat_" + System.currentTimeMillis() + ".jpg");
                BitmapUtil.saveJpeg(bitmap, file, 85);
                // The bytes are read back from the written file, so the upload sends exactly what
                // BitmapUtil.saveJpeg stored.
                byte[] bytes = BitmapUtil.readFileBytes(file);
                ToastUtils.show(this, R.string.uc_uploading);
                // Upload result goes to ChatCallback mode 4. Any exception in the steps above
                // shows the same pick-failed toast instead of crashing.
                FileUploader.upload(this, bytes, new ChatCallback(this, (byte) 4));
            } catch (Exception e) {
                ToastUtils.show(this, R.string.uc_pick_failed);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails, onCreate returns before any view is set up, so none of the
        // fields below are initialised.
        if (!LoginChecker.requireLogin(this)) return;
        targetId = getIntent().getIntExtra("targetId", 0);
        merchantName = getIntent().getStringExtra("merchantName");
        merchantAvatar = getIntent().getStringExtra("merchantAvatar");
        if (targetId <= 0) {
            finish();
            return;
        }
        this.setContentView(R.layout.activity_user_chat);
        View root = findViewById(R.id.llRoot);
        if (root != null) {
            // The root's original left, top and right padding is captured before the insets
            // listener is installed, so the listener gets these base values.
            int pl = root.getPaddingLeft(), pt = root.getPaddingTop(), pr = root.getPaddingRight();
            ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPadding(pl, pt, pr));
            ViewCompat.requestApplyInsets(root);
        }
        this.messageContainer = (LinearLayout) this.findViewById(R.id.llMessages);
        this.scrollView = (ScrollView) this.findViewById(R.id.svMessages);
        this.loadingBar = (ProgressBar) this.findViewById(R.id.pbLoading);
        this.inputEdit = (EditText) this.findViewById(R.id.etInput);
        this.sendButton = (TextView) this.findViewById(R.id.tvSend);
        this.plusButton = (TextView) this.findViewById(R.id.tvPlus);
        this.moreLayout = (LinearLayout) this.findViewById(R.id.llMore);

        View topBarView = this.findViewById(R.id.topBar);
        if (topBarView instanceof TopBar) {
            ((TopBar) topBarView).setTitle(TextUtils.isEmpty(this.merchantName) ? this.getString(R.string.uc_title) : this.merchantName);
        }
        this.sendButton.setOnClickListener(new ChatClickListener(this, (byte) 0));
        this.inputEdit.setOnEditorActionListener(new EditorActionListener(this, (byte) 8));
        this.plusButton.setOnClickListener(new ChatClickListener(this, (byte) 1));
        this.findViewById(R.id.llPickImage).setOnClickListener(new ChatClickListener(this, (byte) 2));
        this.scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));
        // Shop details are requested only when the intent lacks the name or the avatar.
        // ChatCallback mode 0 receives them.
        if (TextUtils.isEmpty(this.merchantName) || TextUtils.isEmpty(this.merchantAvatar)) {
            HashMap shopParams = new HashMap();
            shopParams.put("id", String.valueOf(this.targetId));
            HttpApi.submitForm("/api/shop/detail", shopParams, new ChatCallback(this, (byte) 0));
        }

        // Always requested. ChatCallback mode 1 receives the result.
        HttpApi.submitForm("/api/mine/init", null, new ChatCallback(this, (byte) 1));
        // The spinner is shown before the first page request, and the paging state and message
        // stores are cleared so the first response starts from an empty list.
        this.loadingBar.setVisibility(View.VISIBLE);
        this.page = 1;
        this.hasMore = true;
        this.messageIds.clear();
        this.messages.clear();
        HashMap loadParams = new HashMap();
        loadParams.put("page", "1");
        loadParams.put("pageSize", String.valueOf(20));
        HttpApi.submitForm("/api/message/service-list/" + this.targetId, loadParams, new ChatCallback(this, (byte) 2));
    }

    @Override
    public final void onDestroy() {
        // Passing null drops every pending runnable and message on this handler, including
        // pollTask and anything else posted to it.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.resumed = false;
        this.handler.removeCallbacks(this.pollTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        // The earlier copy is removed first, so repeated resumes never queue pollTask twice.
        // Polling starts 6 seconds after the activity comes to the front.
        this.handler.removeCallbacks(this.pollTask);
        this.handler.postDelayed(this.pollTask, 6000L);
    }

    /**
     * Builds a 36dp square avatar with a placeholder background. When url is empty it loads a
     * fixed default image, so both sides of the chat always show an avatar.
     */
    public final ImageView createAvatarView(String url) {
        ImageView avatar = new ImageView(this);
        int size = ViewUtils2.dpToPx(this, 36.0f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        avatar.setLayoutParams(lp);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setBackgroundResource(R.drawable.bg_avatar_placeholder);
        ImageLoader.load(size, 18, avatar, TextUtils.isEmpty(url) ? "https://cdn.example/static/defaults/tx.png" : url);
        return avatar;
    }

    /**
     * Requests page 1, 20 per page, and hands the append flag to ResponseHandler mode 8 along with
     * the response.
     */
    public final void loadMessages(boolean append) {
        HashMap params = new HashMap();
        params.put("page", "1");
        params.put("pageSize", String.valueOf(20));
        HttpApi.submitForm("/api/message/service-list/" + this.targetId, params, new ResponseHandler(this, append, (byte) 8));
    }

    /**
     * Merges a server page into messages and returns true only if at least one entry was added.
     * With reset the stores are cleared first, so a null array then leaves the list empty. The
     * array is walked from its last element to its first. Entries with id > 0 already in
     * messageIds are skipped. Entries without a positive id are always added.
     */
    public final boolean mergeMessages(JSONArray array, boolean reset) {
        if (reset) {
            this.messages.clear();
            this.messageIds.clear();
        }
        if (array == null) return false;
        boolean addedNewMessage = false;
        ArrayList realWeChatTexts = new ArrayList();
        for (int i = array.length() - 1; i >= 0; i--) {
            JSONObject msg = array.optJSONObject(i);
            if (msg == null) continue;
            long id = msg.optLong("id", 0L);
            if (id > 0L) {
                if (this.messageIds.contains(id)) continue;
                this.messageIds.add(id);
                // Content of each new server message is collected so matching local placeholders
                // can be dropped below.
                realWeChatTexts.add(msg.optString("content", ""));
            }
            this.messages.add(msg);
            addedNewMessage = true;
        }
        if (addedNewMessage) {
            if (!realWeChatTexts.isEmpty()) {
                // Removes every id-0 entry whose content equals a newly arrived server message.
                // Example: after sending "hi" the local {id 0, "hi"} is removed once a server
                // message with id 57 and content "hi" is merged.
                for (int i = this.messages.size() - 1; i >= 0; i--) {
                    JSONObject temp = (JSONObject) this.messages.get(i);
                    if (temp.optLong("id", 0L) == 0L && realWeChatTexts.contains(temp.optString("content", ""))) {
                        this.messages.remove(i);
                    }
                }
            }
            // Sorting happens only when something was added, using MessageIdComparator mode 1.
            Collections.sort(this.messages, new MessageIdComparator((byte) 1));
        }
        return addedNewMessage;
    }

    /**
     * Removes only the last id-0 entry in list order, then rebuilds the view. Does nothing but
     * re-render when no such entry exists.
     */
    public final void removeLocalPlaceholder() {
        for (int i = this.messages.size() - 1; i >= 0; i--) {
            JSONObject temp = (JSONObject) this.messages.get(i);
            if (temp.optLong("id", 0L) == 0L) {
                this.messages.remove(i);
                break;
            }
        }
        this.renderMessages();
    }

    /**
     * Clears the container and rebuilds one view per message. An empty list shows a single centred
     * start tip 80dp from the top instead.
     */
    public final void renderMessages() {
        this.messageContainer.removeAllViews();
        if (this.messages.isEmpty()) {
            TextView emptyTip = new TextView(this);
            emptyTip.setText(R.string.uc_start);
            emptyTip.setTextColor(-6710887);
            emptyTip.setTextSize(12.0f);
            emptyTip.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipLp.topMargin = ViewUtils2.dpToPx(this, 80.0f);
            emptyTip.setLayoutParams(tipLp);
            this.messageContainer.addView(emptyTip);
            return;
        }
        String lastTime = "";
        for (Object item : this.messages) {
            final JSONObject msg = (JSONObject) item;
            final String time = msg.optString("createTime", "");
            // A time tip is shown unless this message follows the previous one within five minutes
            if (!TextUtils.isEmpty(time) && (TextUtils.isEmpty(lastTime) || parseTime(lastTime) == null || parseTime(time) == null || parseTime(time).getTime() - parseTime(lastTime).getTime() >= 300000L)) {
                TextView timeTip = new TextView(this);
                String showTime = time;
                Date date = parseTime(time);
                // A time from today is shown as HH:mm and any other day as MM-dd HH:mm, comparing
                // yyyyMMdd strings. A time that cannot be parsed is shown as the raw createTime
                // string.
                if (date != null) {
                    Date now = new Date();
                    SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.CHINA);
                    SimpleDateFormat dayFmt = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                    String d1 = dayFmt.format(date);
                    String d2 = dayFmt.format(now);
                    if (d1.equals(d2)) {
                        showTime = timeFmt.format(date);
                    } else {
                        showTime = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
                    }
                }
                timeTip.setText(showTime);
                timeTip.setTextColor(-6710887);
                timeTip.setTextSize(11.0f);
                timeTip.setGravity(Gravity.CENTER);
                timeTip.setPadding(0, ViewUtils2.dpToPx(this, 8.0f), 0, ViewUtils2.dpToPx(this, 8.0f));
                this.messageContainer.addView(timeTip);
            }
            // lastTime only advances on messages that have a time, so an entry without createTime
            // does not reset the five-minute grouping.
            if (!TextUtils.isEmpty(time)) {
                lastTime = time;
            }
            // postType 0, or a missing postType, counts as the user's own message. Such rows align
            // to the end (Gravity.END), and others align to the start with the sender's avatar
            // first.
            final boolean isMine = msg.optInt("postType", 0) == 0;
            final int msgType = msg.optInt("msgType", 0);
            final String content = msg.optString("content", "");
            final JSONObject biz = msg.optJSONObject("bizExt");
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(ViewUtils2.dpToPx(this, 12.0f), ViewUtils2.dpToPx(this, 4.0f), ViewUtils2.dpToPx(this, 12.0f), ViewUtils2.dpToPx(this, 4.0f));
            row.setGravity(isMine ? 8388613 : 8388611);
            if (!isMine) {
                // Uses the message's own avatarImage and falls back to merchantAvatar when the key
                // is absent.
                row.addView(this.createAvatarView(msg.optString("avatarImage", this.merchantAvatar)));
            }
            LinearLayout bubble;
            GradientDrawable bg;
            LinearLayout.LayoutParams blp;
            // msgType picks the layout: 10 is a 150dp image tile, 1 a product card, 2 an order
            // card, and anything else a text bubble.
            if (msgType == 10) {
                // Prefers bizExt "url" and falls back to "image". A missing bizExt gives an empty
                // address.
                String imageUrl = biz == null ? "" : biz.optString("url", biz.optString("image", ""));
                int imageSize = ViewUtils2.dpToPx(this, 150.0f);
                FrameLayout imageFrame = new FrameLayout(this);
                LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(imageSize, imageSize);
                flp.leftMargin = ViewUtils2.dpToPx(this, 8.0f);
                flp.rightMargin = ViewUtils2.dpToPx(this, 8.0f);
                imageFrame.setLayoutParams(flp);
                imageFrame.setBackgroundResource(R.drawable.bg_input);
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageFrame.addView(imageView);
                ImageLoader.load(imageSize, 8, imageView, imageUrl);
                imageFrame.setOnClickListener(new ChatMessageClickListener(this, imageUrl, (byte) 0));
                row.addView(imageFrame);
            } else if (msgType == 1) {
                LinearLayout goodsCard = new LinearLayout(this);
                goodsCard.setOrientation(LinearLayout.HORIZONTAL);
                goodsCard.setBackgroundResource(R.drawable.bg_card_white);
                int cardPadding = ViewUtils2.dpToPx(this, 8.0f);
                goodsCard.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);
                // The card is 62% of the screen width, truncated. On a 1080px-wide screen that is
                // 669px.
                LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams((int) (this.getResources().getDisplayMetrics().widthPixels * 0.62), -2);
                glp.leftMargin = ViewUtils2.dpToPx(this, 8.0f);
                glp.rightMargin = ViewUtils2.dpToPx(this, 8.0f);
                goodsCard.setLayoutParams(glp);
                String goodsImage;
                String goodsName;
                String goodsPrice;
                if (biz == null) {
                    goodsImage = "";
                    goodsName = "";
                    goodsPrice = "";
                } else {
                    goodsImage = biz.optString("image", "");
                    goodsName = biz.optString("productName", "");
                    goodsPrice = biz.optString("price", "");
                }
                ImageView goodsImageView = new ImageView(this);
                int goodsImageSize = ViewUtils2.dpToPx(this, 50.0f);
                goodsImageView.setLayoutParams(new LinearLayout.LayoutParams(goodsImageSize, goodsImageSize));
                goodsImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                goodsImageView.setBackgroundResource(R.drawable.bg_input);
                goodsCard.addView(goodsImageView);
                ImageLoader.load(goodsImageSize, 4, goodsImageView, goodsImage);
                LinearLayout goodsInfo = new LinearLayout(this);
                goodsInfo.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                ilp.leftMargin = ViewUtils2.dpToPx(this, 8.0f);
                goodsInfo.setLayoutParams(ilp);
                TextView nameView = new TextView(this);
                nameView.setText(goodsName);
                nameView.setTextColor(-13421773);
                nameView.setTextSize(13.0f);
                nameView.setMaxLines(2);
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                goodsInfo.addView(nameView);
                TextView priceView = new TextView(this);
                priceView.setText(this.getString(R.string.uc_goods_price, goodsPrice));
                priceView.setTextColor(-769226);
                priceView.setTextSize(13.0f);
                priceView.getPaint().setFakeBoldText(true);
                priceView.setPadding(0, ViewUtils2.dpToPx(this, 4.0f), 0, 0);
                goodsInfo.addView(priceView);
                goodsCard.addView(goodsInfo);
                int bizId = msg.optInt("bizId", 0);
                // Tapping the card passes the message's top-level bizId, not a bizExt field, to
                // ActionClickListener mode 12.
                goodsCard.setOnClickListener(new ActionClickListener(this, bizId, (byte) 12));
                row.addView(goodsCard);
            } else if (msgType == 2) {
                LinearLayout orderCard = new LinearLayout(this);
                orderCard.setOrientation(LinearLayout.VERTICAL);
                orderCard.setBackgroundResource(R.drawable.bg_card_white);
                int cardPadding = ViewUtils2.dpToPx(this, 10.0f);
                orderCard.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);
                LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams((int) (this.getResources().getDisplayMetrics().widthPixels * 0.62), -2);
                olp.leftMargin = ViewUtils2.dpToPx(this, 8.0f);
                olp.rightMargin = ViewUtils2.dpToPx(this, 8.0f);
                orderCard.setLayoutParams(olp);
                String orderNo;
                String status;
                String amount;
                if (biz == null) {
                    orderNo = "";
                    status = "";
                    amount = "";
                } else {
                    orderNo = biz.optString("orderNo", "");
                    status = biz.optString("status", "");
                    amount = biz.optString("amount", "");
                }
                TextView orderTitle = new TextView(this);
                orderTitle.setText("\u8ba2\u5355 #" + orderNo);
                orderTitle.setTextColor(-13421773);
                orderTitle.setTextSize(13.0f);
                orderTitle.getPaint().setFakeBoldText(true);
                orderCard.addView(orderTitle);
                TextView statusView = new TextView(this);
                statusView.setText(status);
                statusView.setTextColor(-6710887);
                statusView.setTextSize(11.0f);
                statusView.setPadding(0, ViewUtils2.dpToPx(this, 3.0f), 0, 0);
                orderCard.addView(statusView);
                TextView amountView = new TextView(this);
                amountView.setText(this.getString(R.string.uc_goods_price, amount));
                amountView.setTextColor(-769226);
                amountView.setTextSize(14.0f);
                amountView.getPaint().setFakeBoldText(true);
                amountView.setPadding(0, ViewUtils2.dpToPx(this, 5.0f), 0, 0);
                orderCard.addView(amountView);
                // Order tap passes orderNo from bizExt, which is empty when bizExt is missing.
                orderCard.setOnClickListener(new ChatMessageClickListener(this, orderNo, (byte) 1));
                row.addView(orderCard);
            } else {
                bubble = new LinearLayout(this);
                bubble.setOrientation(LinearLayout.VERTICAL);
                int hp = ViewUtils2.dpToPx(this, 12.0f);
                int vp = ViewUtils2.dpToPx(this, 9.0f);
                bubble.setPadding(hp, vp, hp, vp);
                bg = new GradientDrawable();
                // Own bubbles and their text use different colours from incoming ones. The text
                // width is capped at the same 62% of screen width as the cards.
                bg.setColor(isMine ? -15294977 : -1);
                bg.setCornerRadius((float) ViewUtils2.dpToPx(this, 8.0f));
                bubble.setBackground(bg);
                blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                blp.leftMargin = ViewUtils2.dpToPx(this, 8.0f);
                blp.rightMargin = ViewUtils2.dpToPx(this, 8.0f);
                bubble.setLayoutParams(blp);
                TextView textView = new TextView(this);
                textView.setText(content);
                textView.setTextSize(14.0f);
                textView.setTextColor(isMine ? -1 : -13421773);
                textView.setMaxWidth((int) (this.getResources().getDisplayMetrics().widthPixels * 0.62));
                bubble.addView(textView);
                row.addView(bubble);
            }
            if (isMine) {
                row.addView(this.createAvatarView(this.myAvatar));
            }
            this.messageContainer.addView(row);
        }
    }

    /**
     * Sends the input text. Empty text is ignored. The message is shown immediately as a local
     * id-0 entry and then posted to the server, so mergeMessages can later swap it for the server
     * copy with the same content.
     */
    public final void sendMessage() {
        String content = ViewUtils.getTrimmedText(this.inputEdit);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // Hiding the keyboard is best-effort. Any failure is swallowed so sending still goes
            // ahead.
            InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
            if (imm != null && inputEdit != null) {
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        }
        catch (Exception ex2) {
        }
        JSONObject row = new JSONObject();
        try {
            row.put("id", 0);
            row.put("content", content);
            row.put("postType", 0);
            row.put("msgType", 0);
            // createTime uses the same pattern as parseTime, so the local entry takes part in the
            // five-minute time grouping like server messages.
            row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        catch (Exception exception) {
        }
        this.messages.add(row);
        this.renderMessages();
        // Posted rather than run directly, so ActionRunnable2 mode 25 runs after the rebuilt rows
        // have been laid out.
        this.scrollView.post(new ActionRunnable2(this, (byte) 25));
        this.inputEdit.setText("");
        // Hiding it closes the extra-options panel after sending.
        this.moreLayout.setVisibility(View.GONE);
        HashMap params = new HashMap();
        params.put("content", content);
        params.put("msgType", "0");
        params.put("targetId", String.valueOf(this.targetId));
        // Goes out as a POST-style HttpApi.f call with msgType "0". ChatCallback mode 3 handles
        // the result.
        HttpApi.submitParams("/api/message/send-chat", params, new ChatCallback(this, (byte) 3));
    }

}
