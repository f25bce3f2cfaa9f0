/*
 * A single callback class that plays many roles. Each constructor fixes a byte type and fills two
 * untyped slots, primary and secondary, whose meaning depends on that type. The upload, response
 * and error callbacks switch on type to update one screen after a file upload or a server request.
 * Other methods assume one fixed pairing, such as a DefaultSize with an
 * ExtendedFloatingActionButton for sizing, a BoundsCallback with a BoundsMatcher for view
 * searches, or an EditText with emoji helpers for text input. The static helpers delete whole
 * EmojiSpan ranges so an emoji is never left half removed. Calling a method on an instance built
 * for another type fails with a ClassCastException, so each instance must only be used through the
 * interface its constructor prepared it for.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSeekBar;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.normenex.huibujia.AfterSaleApplyActivity;
import com.normenex.huibujia.AvatarActivity;
import com.normenex.huibujia.LivingFeeActivity;
import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.MeterFeeActivity;
import com.normenex.huibujia.PayOrderDetailActivity;
import com.normenex.huibujia.PayWebActivity;
import com.normenex.huibujia.ProxyAgreementActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.SelectHouseActivity;
import com.normenex.huibujia.ShopInfoEditActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role is fixed at construction because type is final. Primary and secondary stay public and
 * non-final because convertDrawable fills secondary lazily, after the instance exists.
 */
public class TaggedHandler implements UploadCallback, ResponseCallback, LoginHandler, ErrorCallback, ApplyInsetsListener {
    /**
     * Order matters here: applyStyleAttributes reads index 0 of this array as the indeterminate
     * drawable and index 1 as the progress drawable.
     */
    public static final int[] progressAttrs =
            {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    /**
     * Selects the branch in every switch below. Any value a switch does not list falls to its
     * default branch, so an unlisted type is treated as the default screen of that callback.
     */
    public final byte type;

    /**
     * Meaning depends on type. It holds the uploaded bytes for upload types 1, 3 and 17, the new
     * file URL string for type 4, the per-tab list state for types 15, 16 and 18, and a reusable
     * Rect for type 25.
     */
    public Object primary;

    /**
     * Usually the Activity or fragment that the callbacks update. For type 0 it starts null, and
     * convertDrawable stores the first bitmap it meets here.
     */
    public Object secondary;

    /**
     * Builds the type 7 role. The EditText goes to primary and a new EmojiTextWatcher goes to
     * secondary. The watcher is attached before the editable factory is replaced.
     */
    public TaggedHandler(android.widget.EditText editText, boolean processFlag) {
        this.type = 7;
        this.primary = editText;
        EmojiTextWatcher emojiTextWatcher = new EmojiTextWatcher(editText, processFlag);
        this.secondary = emojiTextWatcher;
        editText.addTextChangedListener(emojiTextWatcher);
        // Double-checked locking on EmojiEditableFactory.INSTANCE_LOCK creates one shared factory
        // per process.
        // The second null check inside the lock stops two threads that both saw null from each
        // creating one. instance is assigned only after the reflective lookup, so no thread receives
        // a factory before watcherClass is attempted.
        if (EmojiEditableFactory.instance == null) {
            synchronized (EmojiEditableFactory.INSTANCE_LOCK) {
                if (EmojiEditableFactory.instance == null) {
                    EmojiEditableFactory emojiEditableFactory = new EmojiEditableFactory();
                    try {
                        // The reflective lookup is allowed to fail. Any Throwable is swallowed,
                        // and the factory is still published and installed, with watcherClass left
                        // as it was.
                        EmojiEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EmojiEditableFactory.class.getClassLoader());
                    } catch (Throwable th) {
                    }
                    EmojiEditableFactory.instance = emojiEditableFactory;
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance);
    }

    /**
     * Deletes a whole EmojiSpan in one keystroke instead of one char of it. The key must carry no
     * modifier keys and the selection must be a collapsed cursor. When force is true, a span
     * starting at the cursor matches; otherwise a span ending at the cursor matches. A span
     * strictly containing the cursor matches either way. For example, with a span at 3..5, cursor
     * 5 and force false, chars 3..5 are deleted and true is returned. Only the first matching span
     * is removed.
     */
    public static boolean deleteSpanOnKey(Editable editable, KeyEvent keyEvent, boolean force) {
        EmojiSpan[] emojiSpanArr;
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Bails out on a missing selection (-1), a non-empty selection, or no EmojiSpan at the
            // cursor. The assignment inside the condition only runs when the earlier tests pass.
            if (!(selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd || (emojiSpanArr = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class)) == null || emojiSpanArr.length <= 0)) {
                for (EmojiSpan emojiSpan : emojiSpanArr) {
                    int spanStart = editable.getSpanStart(emojiSpan);
                    int spanEnd = editable.getSpanEnd(emojiSpan);
                    if ((force ? spanStart == selectionStart : spanEnd == selectionStart) || (selectionStart > spanStart && selectionStart < spanEnd)) {
                        editable.delete(spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Widens a delete of beforeLength chars or code points before the cursor and afterLength after
     * it, so that any EmojiSpan it touches is removed whole. It returns true only when spans were
     * found and deleted. Otherwise the text is left untouched and false is returned. Negative
     * lengths, a null editable, and a missing or non-collapsed selection all return false at once.
     */
    public static boolean deleteSpansAround(EmojiInputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int start;
                int end;
                if (inCodePoints) {
                    // Walk back over beforeLength code points; -1 marks an unpaired surrogate.
                    start = selectionStart;
                    int remaining = Math.max(beforeLength, 0);
                    int length = editable.length();
                    backward:
                    {
                        if (start >= 0 && length >= start && remaining >= 0) {
                            highSurrogateLoop:
                            while (true) {
                                boolean waitingForHigh = false;
                                // Each pass consumes one code point. A plain char counts at once,
                                // while a low surrogate sets waitingForHigh, and the next char
                                // back must then be its high surrogate. Running off the start of
                                // the text clamps start to 0 unless a low surrogate is still
                                // waiting. A lone high surrogate, or a low surrogate without its
                                // pair, gives -1. Example: "a" followed by a two-char emoji at
                                // 1..2, cursor 3, beforeLength 1: index 2 is low and index 1 is
                                // high, so start ends at 1.
                                while (remaining != 0) {
                                    if (--start < 0) {
                                        if (!waitingForHigh) {
                                            start = 0;
                                            break;
                                        }
                                        break highSurrogateLoop;
                                    }
                                    char charAt = editable.charAt(start);
                                    if (waitingForHigh) {
                                        if (Character.isHighSurrogate(charAt)) {
                                            remaining--;
                                            continue highSurrogateLoop;
                                        }
                                        break highSurrogateLoop;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remaining--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(charAt)) {
                                        break highSurrogateLoop;
                                    }
                                    waitingForHigh = true;
                                }
                                break backward;
                            }
                        }
                        start = -1;
                    }
                    // Walk forward over afterLength code points; -1 marks an unpaired surrogate.
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    forward:
                    {
                        // Mirrors the backward walk, with selectionEnd as the moving index: a high
                        // surrogate must be followed by a low one. When the count runs out, end
                        // becomes the index reached. Reaching the end of the text leaves end at
                        // the text length, unless a high surrogate is still open, which gives -1.
                        // Example: cursor 1 in front of a two-char emoji with afterLength 1 gives
                        // end 3.
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            lowSurrogateLoop:
                            while (true) {
                                boolean waitingForLow = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break forward;
                                    }
                                    if (selectionEnd >= end) {
                                        if (waitingForLow) {
                                            break lowSurrogateLoop;
                                        }
                                        break forward;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (waitingForLow) {
                                        if (Character.isLowSurrogate(charAt)) {
                                            remainingAfter--;
                                            selectionEnd++;
                                            break;
                                        }
                                        break lowSurrogateLoop;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break lowSurrogateLoop;
                                    }
                                    selectionEnd++;
                                    waitingForLow = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // A broken surrogate pair on either side reports no deletion and leaves the
                    // text alone.
                    if (start == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // In char mode the lengths are clamped to the text. For example, cursor 5 with
                    // beforeLength 2 and afterLength 1 in a 6-char text gives the range 3..6.
                    start = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Every EmojiSpan overlapping the range widens it to cover that whole span, so a
                // partly covered emoji is removed entirely. For example, range 3..6 with a span at
                // 2..4 becomes 2..6. With no spans the method returns false and deletes nothing.
                EmojiSpan[] emojiSpanArr = editable.getSpans(start, end, EmojiSpan.class);
                if (emojiSpanArr != null && emojiSpanArr.length > 0) {
                    for (EmojiSpan emojiSpan : emojiSpanArr) {
                        int spanStart = editable.getSpanStart(emojiSpan);
                        int spanEnd = editable.getSpanEnd(emojiSpan);
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                    // The widened range is clamped again, because span bounds come from the
                    // editable and the range must stay inside 0..length before delete.
                    int max = Math.max(start, 0);
                    int min = Math.min(end, editable.length());
                    // The delete is wrapped in a batch edit on the connection, so the editor
                    // treats it as a single change.
                    inputConnection.beginBatchEdit();
                    editable.delete(max, min);
                    inputConnection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs when a file upload succeeds. The byte array in primary supplies the recorded size
     * through its length, and type chooses which screen in secondary receives the file key and
     * URL.
     */
    @Override
    public final void onUploaded(String fileKey, String fileUrl) {
        switch (this.type) {
            // Appends a file record, with its upload time in whole seconds, to the after-sale
            // image list and redraws it. If building the JSON throws, the image is dropped without
            // any message.
            case 1: {
                AfterSaleApplyActivity afterSaleApplyActivity = (AfterSaleApplyActivity) this.secondary;
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("file_key", fileKey);
                    jSONObject.put("viewpath", fileUrl);
                    jSONObject.put("name", fileKey);
                    jSONObject.put("size", ((byte[]) this.primary).length);
                    jSONObject.put("uploadTime", System.currentTimeMillis() / 1000);
                    afterSaleApplyActivity.images.add(jSONObject);
                    afterSaleApplyActivity.refreshImages();
                    return;
                } catch (JSONException e) {
                    return;
                }
            }
            // Saves the avatar by submitting the file fields. The follow-up handler uses the
            // three-argument constructor, which puts the activity in secondary and the file URL in
            // primary, so that onResponse type 4 can read the URL back. Both the file name and
            // uploadTime here use milliseconds.
            case 3: {
                AvatarActivity avatarActivity = (AvatarActivity) this.secondary;
                HttpApi.submitParams("/api/mine/change-avatar", HttpApi.mapOf(new String[]{"avatar[name]", "avatar_" + System.currentTimeMillis() + ".jpg", "avatar[file_key]", fileKey, "avatar[size]", String.valueOf(((byte[]) this.primary).length), "avatar[uploadTime]", String.valueOf(System.currentTimeMillis()), "avatar[viewpath]", fileUrl}), new TaggedHandler(avatarActivity, fileUrl, (byte) 4));
                return;
            }
            // A JSON failure is ignored in this branch, so the record is stored even if only
            // partly filled.
            case 17: {
                MerchantGoodsPublishActivity merchantGoodsPublishActivity = (MerchantGoodsPublishActivity) this.secondary;
                final ArrayList<JSONObject> arrayList = merchantGoodsPublishActivity.imageList;
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("file_key", fileKey);
                    jSONObject2.put("viewpath", fileUrl);
                    jSONObject2.put("name", fileKey);
                    jSONObject2.put("size", ((byte[]) this.primary).length);
                    jSONObject2.put("uploadTime", System.currentTimeMillis() / 1000);
                } catch (JSONException e2) {
                }
                // A pending index within 0..size picks the slot, and anything else appends.
                // Example: with 3 images, index 1 replaces the second image, while index 3 or -1
                // appends a fourth.
                int size = (merchantGoodsPublishActivity.pendingPhotoIndex < 0 || merchantGoodsPublishActivity.pendingPhotoIndex > arrayList.size()) ? arrayList.size() : merchantGoodsPublishActivity.pendingPhotoIndex;
                if (size < arrayList.size()) {
                    arrayList.set(size, jSONObject2);
                } else {
                    arrayList.add(jSONObject2);
                }
                // Reset so that the next upload appends unless a slot is chosen again.
                merchantGoodsPublishActivity.pendingPhotoIndex = -1;
                merchantGoodsPublishActivity.refreshImages();
                return;
            }
            // Every other upload type is handled as a shop info edit. logoFile is replaced by a
            // fresh record even if filling it fails partway, the hint is hidden, the logo is
            // loaded from the URL, and a success toast follows.
            default: {
                ShopInfoEditActivity shopInfoEditActivity = (ShopInfoEditActivity) this.secondary;
                try {
                    shopInfoEditActivity.logoFile = new JSONObject();
                    shopInfoEditActivity.logoFile.put("file_key", fileKey);
                    shopInfoEditActivity.logoFile.put("viewpath", fileUrl);
                    shopInfoEditActivity.logoFile.put("name", fileKey);
                    shopInfoEditActivity.logoFile.put("size", ((byte[]) this.primary).length);
                    shopInfoEditActivity.logoFile.put("uploadTime", System.currentTimeMillis() / 1000);
                } catch (Exception e3) {
                }
                shopInfoEditActivity.logoUrl = fileUrl;
                shopInfoEditActivity.logoHintView.setVisibility(View.GONE);
                ImageLoader.loadRounded(ViewUtils2.dpToPx(shopInfoEditActivity, 88.0F), 8, shopInfoEditActivity.logoView, fileUrl);
                ToastUtils.show(shopInfoEditActivity, R.string.si_upload_success);
                return;
            }
        }
    }

    /**
     * Chooses the height the button should take, using the DefaultSize in primary and field H of
     * the button in secondary. When H is -1, the height is the space the parent leaves. When H is
     * 0 or -2, the measured height of the DefaultSize view is used. Any other value of H is
     * returned as the height itself.
     */
    @Override
    public final int getTargetHeight() {
        int measuredHeight;
        View sizeView = ((DefaultSize) this.primary).view;
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.secondary;
        final int i = FabSize.originalHeight(extendedFloatingActionButton);
        if (i == -1) {
            // Without a View parent there is no space to measure, so the DefaultSize view's
            // measured height is used.
            if (!(extendedFloatingActionButton.getParent() instanceof View)) {
                return sizeView.getMeasuredHeight();
            }
            View view = (View) extendedFloatingActionButton.getParent();
            android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // A parent with null layout params still takes the fill path. A parent height of -2
            // falls back to the measured height.
            if (layoutParams == null || layoutParams.height != -2) {
                int paddingTop = view.getPaddingTop() + view.getPaddingBottom();
                if (extendedFloatingActionButton.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
                    android.view.ViewGroup.MarginLayoutParams marginLayoutParams = (android.view.ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams();
                    if (marginLayoutParams != null) {
                        measuredHeight = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                    } else {
                        measuredHeight = 0;
                    }
                } else {
                    measuredHeight = 0;
                }
                // Example: a parent 600 px high with 16 px top and bottom padding, and a button
                // with 8 px top and bottom margins, gives 600 - 16 - 32 = 552.
                return (view.getHeight() - measuredHeight) - paddingTop;
            }
            return sizeView.getMeasuredHeight();
        } else if (i != 0 && i != -2) {
            return i;
        } else {
            return sizeView.getMeasuredHeight();
        }
    }

    @Override
    public final int getCollapsedWidth() {
        return FabSize.paddingEnd((ExtendedFloatingActionButton) this.secondary);
    }

    /**
     * Needs a MeterFeeActivity in secondary. It re-enables the pay button so the user can submit
     * again.
     */
    @Override
    public final void enableSubmit() {
        ((MeterFeeActivity) this.secondary).payButton.setEnabled(true);
    }

    @Override
    public final int getExpandedWidth() {
        return FabSize.paddingStart((ExtendedFloatingActionButton) this.secondary);
    }

    /**
     * Needs a MeterFeeActivity in secondary. It is passed to the expired-login flow with the
     * fee-specific message.
     */
    @Override
    public final void onLoginExpired() {
        LoginChecker.onLoginExpired((MeterFeeActivity) this.secondary, R.string.fee_login_expired);
    }

    /**
     * Receives the status code, a message and the parsed body. Most branches first check that
     * their screen is not finishing or destroyed, so a late reply changes nothing. Statuses 401
     * and 403 are handled as an expired login throughout.
     */
    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        switch (this.type) {
            // Loading is dismissed before the lifecycle check, so the indicator is cleared even
            // for a closing screen. On 200, the URL kept in primary becomes the avatar, the result
            // is set, and a follow-up action is posted 1200 ms later.
            case 4: {
                AvatarActivity avatarActivity = (AvatarActivity) this.secondary;
                avatarActivity.dismissLoading();
                if (!avatarActivity.isFinishing() && !avatarActivity.isDestroyed()) {
                    if (i == 401 || i == 403) {
                        LoginChecker.onLoginExpired(avatarActivity, R.string.avatar_login_expired);
                        return;
                    } else if (i != 200) {
                        ToastUtils.show(avatarActivity, str.isEmpty() ? avatarActivity.getString(R.string.avatar_save_failed) : str);
                        return;
                    } else {
                        avatarActivity.avatarUrl = (String) this.primary;
                        avatarActivity.showAvatar();
                        ToastUtils.show(avatarActivity, R.string.avatar_success);
                        avatarActivity.setResult(Activity.RESULT_OK);
                        avatarActivity.avatarImage.postDelayed(new ActionRunnable2(this, (byte) 2), 1200);
                        return;
                    }
                } else {
                    return;
                }
            }
            // This branch has no lifecycle check and delegates failures to the ErrorCallback in
            // primary. A 200 with a non-empty jump_url in the data object opens PayWebActivity
            // with that URL and then calls enableSubmit. A 200 without a URL counts as a failure,
            // and a fixed fallback message is used when the server sent none.
            case 11: {
                BaseActivity baseActivity = (BaseActivity) this.secondary;
                ErrorCallback errorCallback = (ErrorCallback) this.primary;
                if (i == 401 || i == 403) {
                    errorCallback.onLoginExpired();
                    return;
                }
                JSONObject dataObject = HttpApi.getDataObject(jSONObject);
                String optString = dataObject != null ? dataObject.optString("jump_url", "") : "";
                if (i == 200 && !optString.isEmpty()) {
                    Intent intent = new Intent(baseActivity, PayWebActivity.class);
                    intent.putExtra("url", optString);
                    baseActivity.startActivity(intent);
                    errorCallback.enableSubmit();
                    return;
                }
                if (str == null || str.isEmpty()) {
                    str = "获取支付链接失败";
                }
                errorCallback.onError(str);
                return;
            }
            // Only a 200 whose data object has agreed set to true goes straight to house
            // selection. Any other status, missing data or false flag opens the agreement screen
            // with the same category and next set to select_house.
            case 14: {
                FeeCategory itemRecord = (FeeCategory) this.primary;
                LivingFeeActivity livingFeeActivity = (LivingFeeActivity) this.secondary;
                if (!livingFeeActivity.isFinishing() && !livingFeeActivity.isDestroyed()) {
                    if (i == 401 || i == 403) {
                        LoginChecker.onLoginExpired(livingFeeActivity, R.string.living_fee_login_expired);
                        return;
                    }
                    JSONObject dataObject2 = HttpApi.getDataObject(jSONObject);
                    if (i != 200 || dataObject2 == null || !dataObject2.optBoolean("agreed", false)) {
                        Intent intent2 = new Intent(livingFeeActivity, ProxyAgreementActivity.class);
                        intent2.putExtra("category", itemRecord.code);
                        intent2.putExtra("next", "select_house");
                        livingFeeActivity.startActivity(intent2);
                        return;
                    }
                    final HashSet hashSet = LivingFeeActivity.FEE_CATEGORY_CODES;
                    Intent intent3 = new Intent(livingFeeActivity, SelectHouseActivity.class);
                    intent3.putExtra("category", itemRecord.code);
                    livingFeeActivity.startActivity(intent3);
                    return;
                }
                return;
            }
            // Page loading for one tab. The loading flag is cleared first so another request may
            // start. Each object in list is appended to the state, and the page counter advances.
            // On failure, the list is redrawn only when this state belongs to the tab being shown,
            // while finishLoading always runs.
            case 15: {
                ListState listState = (ListState) this.primary;
                MerchantAfterSaleListActivity merchantAfterSaleListActivity = (MerchantAfterSaleListActivity) this.secondary;
                final ArrayList<ListState> arrayList = merchantAfterSaleListActivity.pageStates;
                if (!merchantAfterSaleListActivity.isFinishing() && !merchantAfterSaleListActivity.isDestroyed()) {
                    listState.loading = false;
                    JSONObject dataObject3 = HttpApi.getDataObject(jSONObject);
                    if (i != 200 || dataObject3 == null) {
                        if (listState == arrayList.get(merchantAfterSaleListActivity.currentTab)) {
                            merchantAfterSaleListActivity.renderList();
                        }
                        merchantAfterSaleListActivity.finishLoading(listState, false);
                        ToastUtils.show(merchantAfterSaleListActivity, TextUtils.isEmpty(str) ? merchantAfterSaleListActivity.getString(R.string.mo_load_failed) : str);
                        return;
                    }
                    JSONArray optJSONArray = dataObject3.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                            JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
                            if (optJSONObject != null) {
                                listState.items.add(optJSONObject);
                            }
                        }
                    }
                    listState.position++;
                    // More pages are assumed only when a full page arrived. For example, 10 items
                    // keeps loading enabled, while 7 items or a missing list disables it.
                    listState.enabled = optJSONArray != null && optJSONArray.length() >= 10;
                    if (listState == arrayList.get(merchantAfterSaleListActivity.currentTab)) {
                        merchantAfterSaleListActivity.renderList();
                    }
                    merchantAfterSaleListActivity.finishLoading(listState, true);
                    return;
                }
                return;
            }
            // Same paging as type 15 for goods. On success, however, the goods list is redrawn
            // whichever tab the state belongs to.
            case 16: {
                PageState goodsListState = (PageState) this.primary;
                MerchantGoodsListActivity merchantGoodsListActivity = (MerchantGoodsListActivity) this.secondary;
                if (!merchantGoodsListActivity.isFinishing() && !merchantGoodsListActivity.isDestroyed()) {
                    goodsListState.loading = false;
                    JSONObject dataObject4 = HttpApi.getDataObject(jSONObject);
                    if (i != 200 || dataObject4 == null) {
                        if (goodsListState == merchantGoodsListActivity.pageStates.get(merchantGoodsListActivity.currentTab)) {
                            merchantGoodsListActivity.renderGoodsList();
                        }
                        merchantGoodsListActivity.finishLoading(goodsListState, false);
                        ToastUtils.show(merchantGoodsListActivity, TextUtils.isEmpty(str) ? merchantGoodsListActivity.getString(R.string.mo_load_failed) : str);
                        return;
                    }
                    JSONArray optJSONArray2 = dataObject4.optJSONArray("list");
                    if (optJSONArray2 != null) {
                        for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                            JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i3);
                            if (optJSONObject2 != null) {
                                goodsListState.items.add(optJSONObject2);
                            }
                        }
                    }
                    goodsListState.page++;
                    goodsListState.hasMore = optJSONArray2 != null && optJSONArray2.length() >= 10;
                    merchantGoodsListActivity.renderGoodsList();
                    merchantGoodsListActivity.finishLoading(goodsListState, true);
                    return;
                }
                return;
            }
            // Same paging as type 15 for orders, matched against selectedTab rather than
            // currentTab.
            case 18: {
                PageState pageState = (PageState) this.primary;
                MerchantOrderListActivity merchantOrderListActivity = (MerchantOrderListActivity) this.secondary;
                final ArrayList<PageState> arrayList2 = merchantOrderListActivity.pageStates;
                if (!merchantOrderListActivity.isFinishing() && !merchantOrderListActivity.isDestroyed()) {
                    pageState.loading = false;
                    JSONObject dataObject5 = HttpApi.getDataObject(jSONObject);
                    if (i != 200 || dataObject5 == null) {
                        if (pageState == arrayList2.get(merchantOrderListActivity.selectedTab)) {
                            merchantOrderListActivity.renderOrders();
                        }
                        merchantOrderListActivity.finishLoading(pageState, false);
                        ToastUtils.show(merchantOrderListActivity, TextUtils.isEmpty(str) ? merchantOrderListActivity.getString(R.string.mo_load_failed) : str);
                        return;
                    }
                    JSONArray optJSONArray3 = dataObject5.optJSONArray("list");
                    if (optJSONArray3 != null) {
                        for (int i4 = 0; i4 < optJSONArray3.length(); i4++) {
                            JSONObject optJSONObject3 = optJSONArray3.optJSONObject(i4);
                            if (optJSONObject3 != null) {
                                pageState.items.add(optJSONObject3);
                            }
                        }
                    }
                    pageState.page++;
                    pageState.hasMore = optJSONArray3 != null && optJSONArray3.length() >= 10;
                    if (pageState == arrayList2.get(merchantOrderListActivity.selectedTab)) {
                        merchantOrderListActivity.renderOrders();
                    }
                    merchantOrderListActivity.finishLoading(pageState, true);
                    return;
                }
                return;
            }
            // A 401 or 403 clears the stored session before opening login. The loading dialog in
            // primary is dismissed only on 200, after which the detail is reloaded.
            case 20: {
                PayOrderDetailActivity payOrderDetailActivity = (PayOrderDetailActivity) this.secondary;
                if (!payOrderDetailActivity.isFinishing() && !payOrderDetailActivity.isDestroyed()) {
                    if (i == 401 || i == 403) {
                        ViewUtils2.clearSession(payOrderDetailActivity);
                        LoginChecker.toLogin(payOrderDetailActivity);
                        return;
                    } else if (i != 200) {
                        ToastUtils.show(payOrderDetailActivity, str.isEmpty() ? payOrderDetailActivity.getString(R.string.detail_refund_failed) : str);
                        return;
                    } else {
                        ((androidx.appcompat.app.AlertDialog) this.primary).dismiss();
                        ToastUtils.show(payOrderDetailActivity, str.isEmpty() ? payOrderDetailActivity.getString(R.string.pay_detail_refund_submitted) : str);
                        payOrderDetailActivity.loadDetail();
                        return;
                    }
                } else {
                    return;
                }
            }
            // Secondary is a fragment, so isAttached replaces the activity checks. On 200, both
            // dialogs are dismissed and their fields set to null before the tree reloads. editMode
            // on the helper in primary picks the save message or the add message.
            case 21: {
                CompoundDrawableHelper compoundDrawableHelper = (CompoundDrawableHelper) this.primary;
                PropertyHouseFragment propertyHouseFragment = (PropertyHouseFragment) this.secondary;
                if (propertyHouseFragment.isAttached()) {
                    propertyHouseFragment.dismissLoading();
                    if (i == 401 || i == 403) {
                        LoginChecker.onLoginExpired(propertyHouseFragment.requireHostActivity(), R.string.prop_load_failed);
                        return;
                    } else if (i == 200) {
                        ToastUtils.show(propertyHouseFragment.requireHostContext(), compoundDrawableHelper.editMode ? R.string.prop_save_success : R.string.prop_add_success);
                        PropertyHouseFragment.dismissDialog(propertyHouseFragment.sheetDialog);
                        propertyHouseFragment.sheetDialog = null;
                        PropertyHouseFragment.dismissDialog(propertyHouseFragment.secondaryDialog);
                        propertyHouseFragment.secondaryDialog = null;
                        propertyHouseFragment.loadCommunityTree();
                        return;
                    } else {
                        ToastUtils.show(propertyHouseFragment.requireHostContext(), (str == null || str.isEmpty()) ? propertyHouseFragment.getStringRes(compoundDrawableHelper.editMode ? R.string.prop_save_failed : R.string.prop_add_failed) : str);
                        return;
                    }
                } else {
                    return;
                }
            }
            // The button in primary is re-enabled and its label restored before branching, so it
            // works again after any outcome. A 200 moves on through openNextScreen.
            default: {
                TextView textView = (TextView) this.primary;
                ProxyAgreementActivity proxyAgreementActivity = (ProxyAgreementActivity) this.secondary;
                if (!proxyAgreementActivity.isFinishing() && !proxyAgreementActivity.isDestroyed()) {
                    textView.setEnabled(true);
                    textView.setText(R.string.proxy_agreement_agree);
                    if (i == 401 || i == 403) {
                        LoginChecker.onLoginExpired(proxyAgreementActivity, R.string.fee_login_expired);
                        return;
                    } else if (i == 200) {
                        ToastUtils.show(proxyAgreementActivity, R.string.proxy_agreement_agreed);
                        proxyAgreementActivity.openNextScreen();
                        return;
                    } else {
                        ToastUtils.show(proxyAgreementActivity, str == null || str.isEmpty() ? proxyAgreementActivity.getString(R.string.proxy_agreement_submit_failed) : str);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.type) {
            // The Rect in primary is reused on every call and overwritten from the dispatched
            // insets, then lowered with each child's result. Insets already consumed are returned
            // unchanged, and the children are not visited.
            case 25:
                ViewGroup viewGroup = (androidx.viewpager.widget.ViewPager) this.secondary;
                WindowInsetsCompat insets = ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
                if (!insets.isConsumed()) {
                    Rect rect = (Rect) this.primary;
                    rect.left = insets.getSystemWindowInsetLeft();
                    rect.top = insets.getSystemWindowInsetTop();
                    rect.right = insets.getSystemWindowInsetRight();
                    rect.bottom = insets.getSystemWindowInsetBottom();
                    int childCount = viewGroup.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(viewGroup.getChildAt(i), insets);
                        // Example: a parent left value of 24 with children reporting 24 and 0
                        // leaves rect.left at 0.
                        rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
                        rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
                        rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
                        rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
                    }
                    // Keep the smallest insets reported by any child.
                    WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
                    Insets minInsets = Insets.of(rect.left, rect.top, rect.right, rect.bottom);
                    WindowInsetsCompat.Builder builderImpl = builder;
                    builderImpl.setSystemWindowInsets(minInsets);
                    insets = builderImpl.build();
                }
                return insets;
            // Other types forward to the InsetsListener2 in primary. Each call passes a new
            // InitialPadding built from the one held in secondary.
            default:
                return ((com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener) this.primary).onApplyWindowInsets(view, windowInsetsCompat, new com.google.android.material.internal.ViewUtils.RelativePadding((com.google.android.material.internal.ViewUtils.RelativePadding) this.secondary));
        }
    }

    /**
     * Only the avatar branch hides its loading indicator, checks the screen state and shows the
     * server message. The others show fixed resource messages.
     */
    @Override
    public final void onUploadFailed(String str) {
        switch (this.type) {
            case 1:
                ToastUtils.show((AfterSaleApplyActivity) this.secondary, R.string.asa_upload_failed);
                return;
            case 3:
                AvatarActivity avatarActivity = (AvatarActivity) this.secondary;
                avatarActivity.dismissLoading();
                if (!avatarActivity.isFinishing() && !avatarActivity.isDestroyed()) {
                    ToastUtils.show(avatarActivity, str);
                    return;
                }
                return;
            case 17:
                ToastUtils.show((MerchantGoodsPublishActivity) this.secondary, R.string.mgp_upload_failed);
                return;
            default:
                ToastUtils.show((ShopInfoEditActivity) this.secondary, R.string.si_upload_failed);
                return;
        }
    }

    /**
     * Width counterpart of getTargetHeight, without any check on H. It returns the parent's width
     * minus the button's horizontal margins and the parent's horizontal padding. It falls back to
     * the DefaultSize width when there is no View parent or the parent width is -2. Example: a
     * 1080 px parent with 24 px padding on each side and 16 px margins on each side gives 1080 -
     * 32 - 48 = 1000.
     */
    @Override
    public final int getTargetWidth() {
        DefaultSize defaultSize = (DefaultSize) this.primary;
        View extendedFloatingActionButton = (ExtendedFloatingActionButton) this.secondary;
        if (!(extendedFloatingActionButton.getParent() instanceof View)) {
            return defaultSize.getTargetWidth();
        }
        View view = (View) extendedFloatingActionButton.getParent();
        android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.width == -2) {
            return defaultSize.getTargetWidth();
        }
        int paddingRight = view.getPaddingLeft() + view.getPaddingRight();
        int margin = 0;
        if (extendedFloatingActionButton.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            android.view.ViewGroup.MarginLayoutParams marginLayoutParams = (android.view.ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams();
            margin = marginLayoutParams != null ? marginLayoutParams.leftMargin + marginLayoutParams.rightMargin : 0;
        }
        return (view.getWidth() - margin) - paddingRight;
    }

    /**
     * Width is -1, and height follows H, except that 0 maps to -2. Example: H of 56 gives a height
     * of 56.
     */
    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        int i = FabSize.originalHeight((ExtendedFloatingActionButton) this.secondary);
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i == 0 ? -2 : i);
    }

    /**
     * Sends the meter number string in primary with the category key of the MeterFeeActivity in
     * secondary. The LinkedHashMap keeps the parameters in insertion order.
     */
    @Override
    public final void onOrderCreated() {
        submitMeterNo();
    }

    @Override
    public final void submitMeterNo() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("meterNo", (String) this.primary);
        LoginChecker.startFeeQuery(((MeterFeeActivity) this.secondary).category.key, linkedHashMap);
    }

    /**
     * Scans children from fromIndex toward toIndex, with toIndex exclusive. Each child's bounds
     * and the parent's bounds are loaded into the shared BoundsMatcher in secondary, which is then
     * tested with each flag set. This needs the type 24 instance, and the matcher's fields are
     * overwritten on every iteration.
     */
    public final View findViewInRange(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        BoundsMatcher boundsMatcher = (BoundsMatcher) this.secondary;
        BoundsCallback boundsCallback = (BoundsCallback) this.primary;
        int parentStart = boundsCallback.getParentStart();
        int parentEnd = boundsCallback.getParentEnd();
        // The direction comes from the two indices. For example, 0 to 5 checks 0..4, while 4 to -1
        // checks 4..0. Equal indices check nothing and return null.
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptableView = null;
        for (; fromIndex != toIndex; fromIndex += step) {
            View child = boundsCallback.getChildAt(fromIndex);
            int childStart = boundsCallback.getChildStart(child);
            int childEnd = boundsCallback.getChildEnd(child);
            boundsMatcher.parentStart = parentStart;
            boundsMatcher.parentEnd = parentEnd;
            boundsMatcher.childStart = childStart;
            boundsMatcher.childEnd = childEnd;
            // A preferred match returns at once. Acceptable matches keep overwriting
            // acceptableView, so the last one scanned wins. A flag value of 0 turns that test off.
            if (preferredFlags != 0) {
                boundsMatcher.flags = preferredFlags;
                if (boundsMatcher.matches()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                boundsMatcher.flags = acceptableFlags;
                if (boundsMatcher.matches()) {
                    acceptableView = child;
                }
            }
        }
        return acceptableView;
    }

    /**
     * Returns null unchanged. NumberKeyListener instances and listeners already wrapped are also
     * returned as they are. Anything else is wrapped in a new EmojiKeyListener, so repeated calls
     * never wrap twice.
     */
    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        if (keyListener instanceof EmojiKeyListener) {
            return keyListener;
        }
        return keyListener == null ? keyListener : keyListener instanceof NumberKeyListener ? keyListener : new EmojiKeyListener(keyListener);
    }

    /**
     * Failure path for the same types as onResponse, where str is the error text shown as a toast
     * after the screen checks. Type 11 passes the error on to primary. Type 19 re-enables the pay
     * button. Type 21 ignores str and shows a fixed network message.
     */
    @Override
    public final void onError(String str) {
        switch (this.type) {
            case 4:
                AvatarActivity avatarActivity = (AvatarActivity) this.secondary;
                avatarActivity.dismissLoading();
                if (!avatarActivity.isFinishing() && !avatarActivity.isDestroyed()) {
                    ToastUtils.show(avatarActivity, str);
                    return;
                }
                return;
            case 11:
                ((ErrorCallback) this.primary).onError(str);
                return;
            case 14:
                LivingFeeActivity livingFeeActivity = (LivingFeeActivity) this.secondary;
                if (!livingFeeActivity.isFinishing() && !livingFeeActivity.isDestroyed()) {
                    ToastUtils.show((Context) livingFeeActivity, str);
                    return;
                }
                return;
            case 15:
                // As in onResponse, the loading flag is cleared and the list redrawn only when
                // this state belongs to the visible tab, and finishLoading always reports failure.
                ListState listState = (ListState) this.primary;
                MerchantAfterSaleListActivity merchantAfterSaleListActivity = (MerchantAfterSaleListActivity) this.secondary;
                if (!merchantAfterSaleListActivity.isFinishing() && !merchantAfterSaleListActivity.isDestroyed()) {
                    listState.loading = false;
                    if (listState == merchantAfterSaleListActivity.pageStates.get(merchantAfterSaleListActivity.currentTab)) {
                        merchantAfterSaleListActivity.renderList();
                    }
                    merchantAfterSaleListActivity.finishLoading(listState, false);
                    ToastUtils.show(merchantAfterSaleListActivity, str);
                    return;
                }
                return;
            // The goods branch clears loading and reports failure without redrawing the list.
            case 16:
                MerchantGoodsListActivity merchantGoodsListActivity = (MerchantGoodsListActivity) this.secondary;
                if (!merchantGoodsListActivity.isFinishing() && !merchantGoodsListActivity.isDestroyed()) {
                    PageState goodsListState = (PageState) this.primary;
                    goodsListState.loading = false;
                    merchantGoodsListActivity.finishLoading(goodsListState, false);
                    ToastUtils.show(merchantGoodsListActivity, str);
                    return;
                }
                return;
            case 18:
                PageState pageState = (PageState) this.primary;
                MerchantOrderListActivity merchantOrderListActivity = (MerchantOrderListActivity) this.secondary;
                if (!merchantOrderListActivity.isFinishing() && !merchantOrderListActivity.isDestroyed()) {
                    pageState.loading = false;
                    if (pageState == merchantOrderListActivity.pageStates.get(merchantOrderListActivity.selectedTab)) {
                        merchantOrderListActivity.renderOrders();
                    }
                    merchantOrderListActivity.finishLoading(pageState, false);
                    ToastUtils.show(merchantOrderListActivity, str);
                    return;
                }
                return;
            case 19:
                MeterFeeActivity meterFeeActivity = (MeterFeeActivity) this.secondary;
                if (!meterFeeActivity.isFinishing() && !meterFeeActivity.isDestroyed()) {
                    meterFeeActivity.payButton.setEnabled(true);
                    ToastUtils.show(meterFeeActivity, str);
                    return;
                }
                return;
            case 20:
                PayOrderDetailActivity payOrderDetailActivity = (PayOrderDetailActivity) this.secondary;
                if (!payOrderDetailActivity.isFinishing() && !payOrderDetailActivity.isDestroyed()) {
                    ToastUtils.show(payOrderDetailActivity, str);
                    return;
                }
                return;
            case 21:
                PropertyHouseFragment propertyHouseFragment = (PropertyHouseFragment) this.secondary;
                if (propertyHouseFragment.isAttached()) {
                    propertyHouseFragment.dismissLoading();
                    ToastUtils.show(propertyHouseFragment.requireHostContext(), R.string.tip_network_error);
                    return;
                }
                return;
            // The button in primary is re-enabled and its label restored so the user can try
            // again.
            default:
                TextView textView = (TextView) this.primary;
                ProxyAgreementActivity proxyAgreementActivity = (ProxyAgreementActivity) this.secondary;
                if (!proxyAgreementActivity.isFinishing() && !proxyAgreementActivity.isDestroyed()) {
                    textView.setEnabled(true);
                    textView.setText(R.string.proxy_agreement_agree);
                    ToastUtils.show(proxyAgreementActivity, str);
                    return;
                }
                return;
        }
    }

    /**
     * Records in glyphState whether the paint of the PaintGlyphChecker in secondary can draw chars
     * i up to i2, end exclusive. A state of 0 means not yet checked, so each metadata entry is
     * tested at most once and later calls only read the cached byte. Example: i 3 and i2 5 test
     * the two chars at 3 and 4.
     */
    public final boolean isEmojiRange(CharSequence charSequence, int i, int i2, EmojiMetadataRef emojiMetadataRef) {
        if (emojiMetadataRef.glyphState == 0) {
            PaintGlyphChecker glyphChecker = (PaintGlyphChecker) this.secondary;
            BaseHolder holder = emojiMetadataRef.getItem();
            final int offset = holder.offset(8);
            if (offset != 0) {
                holder.buffer.getShort(offset + holder.position);
            }
            // A per-thread StringBuilder is created once, then cleared and reused. This avoids a
            // new buffer per check and keeps threads from sharing one.
            ThreadLocal<StringBuilder> threadLocal = PaintGlyphChecker.builderCache;
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder sb = threadLocal.get();
            sb.setLength(0);
            while (i < i2) {
                sb.append(charSequence.charAt(i));
                i++;
            }
            // 2 = the paint can draw the sequence, 1 = it cannot.
            emojiMetadataRef.glyphState = PaintUtils.hasGlyph(glyphChecker.paint, sb.toString()) ? (byte) 2 : 1;
        }
        return emojiMetadataRef.glyphState == 2;
    }

    /**
     * Single-view form of findViewInRange. It loads the parent and child bounds into the shared
     * matcher and tests them against the fixed flag value 24579. This needs the type 24 instance.
     */
    public final boolean checkViewVisible(View view) {
        BoundsMatcher boundsMatcher = (BoundsMatcher) this.secondary;
        BoundsCallback boundsCallback = (BoundsCallback) this.primary;
        int parentStart = boundsCallback.getParentStart();
        int parentEnd = boundsCallback.getParentEnd();
        int childStart = boundsCallback.getChildStart(view);
        int childEnd = boundsCallback.getChildEnd(view);
        boundsMatcher.parentStart = parentStart;
        boundsMatcher.parentEnd = parentEnd;
        boundsMatcher.childStart = childStart;
        boundsMatcher.childEnd = childEnd;
        boundsMatcher.flags = 24579;
        return boundsMatcher.matches();
    }

    /**
     * Type 0 reads the two progress drawables from the style and converts them through
     * convertDrawable before installing them on the seek bar in primary. Every other type reads
     * one boolean and passes it to setEmojiEnabled, which only works when secondary holds an
     * EmojiEditTextHelper, as in type 2.
     */
    public void applyStyleAttributes(AttributeSet attributeSet, int i) {
        boolean z = true;
        switch (this.type) {
            case 0:
                AbsSeekBar absSeekBar = (AbsSeekBar) this.primary;
                Context context = absSeekBar.getContext();
                int[] iArr = progressAttrs;
                CallbackHolder obtainStyledAttributes = CallbackHolder.obtainStyledAttributes(context, attributeSet, iArr, i, 0);
                Drawable attrDrawableCompat = obtainStyledAttributes.getAttrDrawableCompat(0);
                if (attrDrawableCompat != null) {
                    // An animated indeterminate drawable is rebuilt frame by frame with the same
                    // one-shot flag and frame durations. Each frame is converted with clipping on
                    // and set to level 10000, and so is the new animation.
                    if (attrDrawableCompat instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) attrDrawableCompat;
                        int numberOfFrames = animationDrawable.getNumberOfFrames();
                        AnimationDrawable animationDrawable2 = new AnimationDrawable();
                        animationDrawable2.setOneShot(animationDrawable.isOneShot());
                        for (int i2 = 0; i2 < numberOfFrames; i2++) {
                            Drawable convertDrawable = convertDrawable(animationDrawable.getFrame(i2), true);
                            convertDrawable.setLevel(10000);
                            animationDrawable2.addFrame(convertDrawable, animationDrawable.getDuration(i2));
                        }
                        animationDrawable2.setLevel(10000);
                        attrDrawableCompat = animationDrawable2;
                    }
                    absSeekBar.setIndeterminateDrawable(attrDrawableCompat);
                }
                Drawable attrDrawableCompat2 = obtainStyledAttributes.getAttrDrawableCompat(1);
                if (attrDrawableCompat2 != null) {
                    // The progress drawable is converted without clipping at the top level, while
                    // clipping is still applied to matching layers inside a LayerDrawable.
                    absSeekBar.setProgressDrawable(convertDrawable(attrDrawableCompat2, false));
                }
                // Recycled only after both reads, because the drawables come from this attribute
                // set.
                obtainStyledAttributes.recycleAttributes();
                return;
            default:
                EditText editText = (EditText) this.primary;
                TypedArray obtainStyledAttributes2 = editText.getContext().obtainStyledAttributes(attributeSet, StyleableIds3.marginAttrs, i, 0);
                try {
                    // Index 14 of StyleableIds3.marginAttrs is read only when present. Without it,
                    // emoji support stays enabled by default.
                    if (obtainStyledAttributes2.hasValue(14)) {
                        z = obtainStyledAttributes2.getBoolean(14, true);
                    }
                } finally {
                    // The finally block recycles the TypedArray even if reading the value throws.
                    obtainStyledAttributes2.recycle();
                }
                setEmojiEnabled(z);
                return;
        }
    }

    /**
     * Needs the type 2 instance. The EditText is found through the helper field, whose primary
     * holds it. A null connection gives null. A connection that is already an EmojiInputConnection
     * is returned as is, so it is never wrapped twice.
     */
    public final EmojiInputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        EmojiEditTextHelper emojiEditTextHelper = (EmojiEditTextHelper) this.secondary;
        InputConnection connection = null;
        if (inputConnection != null) {
            TaggedHandler taggedHandler = emojiEditTextHelper.helper;
            connection = inputConnection instanceof EmojiInputConnection ? inputConnection : new EmojiInputConnection(editorInfo, inputConnection, (EditText) taggedHandler.primary);
        }
        return (EmojiInputConnection) connection;
    }

    /**
     * Posts the font result to the Handler in secondary, so the FontResultWrapper in primary is
     * notified on that handler's thread. A result code of 0 carries the typeface. Any other code
     * is posted on its own.
     */
    public final void postTypefaceResult(FontLoadResult fontLoadResult) {
        Handler handler = (Handler) this.secondary;
        FontResultWrapper fontResultWrapper = (FontResultWrapper) this.primary;
        int i = fontLoadResult.resultCode;
        if (i == 0) {
            Typeface typeface = fontLoadResult.typeface;
            handler.post(new TypefaceCallbackRunnable(fontResultWrapper, typeface, (byte) 3));
            return;
        }
        handler.post(new PositionRunnable(fontResultWrapper, i));
    }

    /**
     * Does nothing when the flag already matches. Otherwise, any stored init callback is removed
     * from EmojiCompat under its write lock, and the flag is stored before
     * EmojiTextWatcher.processTextOnEnablingEvent runs, so the new state applies to that call.
     */
    public final void setEmojiEnabled(boolean z) {
        EmojiTextWatcher emojiTextWatcher = (EmojiTextWatcher) ((EmojiEditTextHelper) this.secondary).helper.secondary;
        if (emojiTextWatcher.enabled != z) {
            if (emojiTextWatcher.initCallback != null) {
                EmojiCompat emojiCompat = EmojiCompat.get();
                EmojiInitCallback initCallback = emojiTextWatcher.initCallback;
                BitmapUtil.requireNonNull(initCallback, "initCallback cannot be null");
                ReentrantReadWriteLock reentrantReadWriteLock = emojiCompat.lock;
                reentrantReadWriteLock.writeLock().lock();
                try {
                    emojiCompat.initCallbacks.remove(initCallback);
                } finally {
                    reentrantReadWriteLock.writeLock().unlock();
                }
            }
            emojiTextWatcher.enabled = z;
            if (z) {
                EmojiTextWatcher.processTextOnEnablingEvent(emojiTextWatcher.editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    /**
     * Stores the given values as shadow padding, then applies the sum of content padding and
     * shadow padding. Example: content padding 8, 8, 8, 8 with values 4, 6, 4, 6 gives 12, 14, 12,
     * 14.
     */
    public final void setInsets(int i, int i2, int i3, int i4) {
        CardContainer cardContainer = (CardContainer) this.secondary;
        cardContainer.shadowPadding.set(i, i2, i3, i4);
        Rect rect = cardContainer.contentPadding;
        CardContainer.applyPadding(cardContainer, rect.left + i, rect.top + i2, i3 + rect.right, i4 + rect.bottom);
    }

    /**
     * Converts drawables recursively. LayerDrawables are rebuilt layer by layer, BitmapDrawables
     * become rounded bitmap shapes, and any other drawable is returned unchanged. z requests a
     * ClipDrawable around the converted bitmap.
     */
    public final Drawable convertDrawable(Drawable drawable, boolean z) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] drawableArr = new Drawable[numberOfLayers];
            for (int i = 0; i < numberOfLayers; i++) {
                int id = layerDrawable.getId(i);
                // Layers whose id is 16908301 or 16908303 are converted with clipping, and all
                // other layers without it.
                drawableArr[i] = convertDrawable(layerDrawable.getDrawable(i), id == 16908301 || id == 16908303);
            }
            LayerDrawable layerDrawable2 = new LayerDrawable(drawableArr);
            // The new LayerDrawable copies id, gravity, size and every inset of each layer, so the
            // converted stack lays out like the source.
            for (int i2 = 0; i2 < numberOfLayers; i2++) {
                layerDrawable2.setId(i2, layerDrawable.getId(i2));
                layerDrawable2.setLayerGravity(i2, layerDrawable.getLayerGravity(i2));
                layerDrawable2.setLayerWidth(i2, layerDrawable.getLayerWidth(i2));
                layerDrawable2.setLayerHeight(i2, layerDrawable.getLayerHeight(i2));
                layerDrawable2.setLayerInsetLeft(i2, layerDrawable.getLayerInsetLeft(i2));
                layerDrawable2.setLayerInsetRight(i2, layerDrawable.getLayerInsetRight(i2));
                layerDrawable2.setLayerInsetTop(i2, layerDrawable.getLayerInsetTop(i2));
                layerDrawable2.setLayerInsetBottom(i2, layerDrawable.getLayerInsetBottom(i2));
                layerDrawable2.setLayerInsetStart(i2, layerDrawable.getLayerInsetStart(i2));
                layerDrawable2.setLayerInsetEnd(i2, layerDrawable.getLayerInsetEnd(i2));
            }
            return layerDrawable2;
        } else if (!(drawable instanceof BitmapDrawable)) {
            return drawable;
        } else {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // Only the first bitmap converted is remembered in secondary. Later bitmaps leave it
            // unchanged.
            if (((Bitmap) this.secondary) == null) {
                this.secondary = bitmap;
            }
            // All eight values are 5, meaning an x and y radius of 5 for each of the four corners,
            // with no inner cutout.
            RoundRectShape roundRectShape = new RoundRectShape(new float[]{5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f}, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            // The bitmap repeats horizontally and clamps its edge pixels vertically. The source
            // paint's color filter is kept.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            return z ? new ClipDrawable(shapeDrawable, 3, 1) : shapeDrawable;
        }
    }

    /**
     * Argument order differs from the four-argument constructor: the first argument goes to
     * secondary and the second to primary. onUploaded type 3 relies on this to hand the URL to
     * type 4.
     */
    public TaggedHandler(Object secondary, Object primary, byte type) {
        this.type = type;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Keeps the argument order: the first argument goes to primary and the second to secondary.
     */
    public TaggedHandler(Object primary, Object secondary, byte type, boolean unused) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Type 0, used by applyStyleAttributes. secondary stays null until convertDrawable stores a
     * bitmap.
     */
    public TaggedHandler(AbsSeekBar absSeekBar) {
        this.type = 0;
        this.primary = absSeekBar;
    }

    /**
     * Type 2. The new EmojiEditTextHelper in secondary is what createInputConnection and
     * setEmojiEnabled read.
     */
    public TaggedHandler(EditText editText) {
        this.type = 2;
        this.primary = editText;
        this.secondary = new EmojiEditTextHelper(editText, false);
    }

    /**
     * Type 8, used by isEmojiRange, which reads the PaintGlyphChecker from secondary.
     */
    public TaggedHandler(EmojiRepository emojiRepository, EmojiSpanFactory spanFactory, PaintGlyphChecker glyphChecker) {
        this.type = 8;
        this.primary = emojiRepository;
        this.secondary = glyphChecker;
    }

    /**
     * Type 24. A single BoundsMatcher starts with flags 0 and is reused by findViewInRange and
     * checkViewVisible.
     */
    public TaggedHandler(BoundsCallback boundsCallback) {
        this.type = 24;
        this.primary = boundsCallback;
        BoundsMatcher boundsMatcher = new BoundsMatcher();
        boundsMatcher.flags = 0;
        this.secondary = boundsMatcher;
    }

    /**
     * Type 13 with one int and one float per index. The size comes from the first list, so a
     * shorter second list throws IndexOutOfBoundsException, and a null element throws on unboxing.
     */
    public TaggedHandler(ArrayList arrayList, ArrayList arrayList2) {
        this.type = 13;
        int size = arrayList.size();
        this.primary = new int[size];
        this.secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.primary)[i] = ((Integer) arrayList.get(i)).intValue();
            ((float[]) this.secondary)[i] = ((Float) arrayList2.get(i)).floatValue();
        }
    }

    /**
     * Three ints paired with the floats 0, 0.5 and 1.
     */
    public TaggedHandler(int i, int i2, int i3) {
        this.type = 13;
        this.primary = new int[]{i, i2, i3};
        this.secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Type 10 with both slots left null.
     */
    public TaggedHandler() {
        this.type = 10;
    }

    /**
     * Type 12 holding an Animation in primary, with secondary null.
     */
    public TaggedHandler(Animation animation) {
        this.type = 12;
        this.primary = animation;
        this.secondary = null;
    }

    /**
     * Type 12 holding an Animator in secondary, with primary null.
     */
    public TaggedHandler(Animator animator) {
        this.type = 12;
        this.primary = null;
        this.secondary = animator;
    }

    /**
     * Type 25. The Rect is created once here and overwritten by every applyWindowInsets call.
     */
    public TaggedHandler(androidx.viewpager.widget.ViewPager refreshable2) {
        this.type = 25;
        this.secondary = refreshable2;
        this.primary = new Rect();
    }

    /**
     * Type 6, used by setInsets with the CardContainer in secondary.
     */
    public TaggedHandler(CardContainer cardContainer) {
        this.type = 6;
        this.secondary = cardContainer;
    }

    /**
     * Two ints paired with the floats 0 and 1.
     */
    public TaggedHandler(int i, int i2) {
        this.type = 13;
        this.primary = new int[]{i, i2};
        this.secondary = new float[]{0.0f, 1.0f};
    }
}
