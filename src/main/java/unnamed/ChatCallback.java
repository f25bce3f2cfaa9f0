/*
 * Handles the server replies of the two chat screens. For UserChatActivity the mode picks the
 * request: 0 the shop detail (name and logo for the title and the shop's avatar), 1 the user's own
 * profile (the user's avatar), 2 a page of messages (page 1 replaces the list and scrolls to the
 * bottom, later pages are merged in), 3 the reply to a sent message (success reloads the newest
 * page so the server copy replaces the local one; failure drops the local copy and toasts), 4 the
 * object-store upload of a picked image, which is then sent as an image message. For
 * MerchantChatActivity, mode 0 renders the history page and mode 1 is the reply to a sent message.
 * Every reply arriving after the screen is finishing or destroyed is ignored.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.normenex.huibujia.MerchantChatActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.UserChatActivity;
import com.normenex.huibujia.widget.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChatCallback implements ResponseCallback, UploadCallback {
    public final byte mode;
    public final Activity activity;

    public ChatCallback(Activity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof MerchantChatActivity) {
            onMerchantResponse((MerchantChatActivity) activity, code, message, body);
            return;
        }
        UserChatActivity a = (UserChatActivity) activity;
        JSONObject data = HttpApi.getDataObject(body);
        switch (mode) {
            case 0: {
                if (code != 200 || data == null) return;
                if (TextUtils.isEmpty(a.merchantName)) {
                    a.merchantName = data.optString("name", "");
                    View topBarView = a.findViewById(R.id.topBar);
                    if (topBarView instanceof TopBar && !TextUtils.isEmpty(a.merchantName)) {
                        ((TopBar) topBarView).setTitle(a.merchantName);
                    }
                }
                if (TextUtils.isEmpty(a.merchantAvatar)) {
                    a.merchantAvatar = data.optString("avatar", "");
                    a.renderMessages();
                }
                return;
            }
            case 1: {
                if (code != 200 || data == null) return;
                a.myAvatar = data.optString("avatar", "");
                a.renderMessages();
                return;
            }
            case 2: {
                a.loading = false;
                a.loadingBar.setVisibility(View.GONE);
                if (code == 401) {
                    LoginChecker.onLoginExpired(a, R.string.msg_login_expired);
                    return;
                }
                JSONArray list = data == null ? null : data.optJSONArray("list");
                if (code != 200 || list == null) {
                    // A failed older page can be asked for again.
                    if (a.page > 1) a.page = a.page - 1;
                    ToastUtils.show(a, TextUtils.isEmpty(message) ? a.getString(R.string.uc_load_failed) : message);
                    if (a.page == 1) a.renderMessages();
                    return;
                }
                boolean firstPage = a.page == 1;
                boolean added = a.mergeMessages(list, firstPage);
                if (firstPage || added) {
                    a.renderMessages();
                }
                if (firstPage) {
                    a.scrollView.post(new ActionRunnable2(a, (byte) 25));
                }
                a.hasMore = list.length() > 0 && a.messages.size() < data.optInt("total", a.messages.size());
                return;
            }
            case 3: {
                if (code == 200) {
                    a.loadMessages(false);
                    return;
                }
                a.removeLocalPlaceholder();
                ToastUtils.show(a, TextUtils.isEmpty(message) ? a.getString(R.string.uc_send_failed) : message);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onError(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof MerchantChatActivity) {
            MerchantChatActivity m = (MerchantChatActivity) activity;
            if (mode == 0) {
                m.loadingText.setVisibility(View.GONE);
                m.messagesScroll.setVisibility(View.VISIBLE);
            }
            ToastUtils.show(m, message);
            return;
        }
        UserChatActivity a = (UserChatActivity) activity;
        switch (mode) {
            case 2:
                a.loading = false;
                a.loadingBar.setVisibility(View.GONE);
                if (a.page > 1) a.page = a.page - 1;
                ToastUtils.show(a, message);
                return;
            case 3:
                a.removeLocalPlaceholder();
                ToastUtils.show(a, message);
                return;
            default:
                // The header and avatar requests fail quietly; the screen keeps its defaults.
                return;
        }
    }

    /** Mode 4: the picked image is stored; it is sent as an image message (msgType 10). */
    @Override
    public final void onUploaded(String key, String url) {
        if (activity.isFinishing() || activity.isDestroyed() || !(activity instanceof UserChatActivity)) {
            return;
        }
        UserChatActivity a = (UserChatActivity) activity;
        HashMap params = new HashMap();
        params.put("content", url);
        params.put("msgType", "10");
        params.put("targetId", String.valueOf(a.targetId));
        params.put("fileKey", key);
        HttpApi.submitParams("/api/message/send-chat", params, new ChatCallback(a, (byte) 3));
    }

    @Override
    public final void onUploadFailed(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ToastUtils.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.uc_upload_failed) : message);
    }

    private void onMerchantResponse(MerchantChatActivity m, int code, String message, JSONObject body) {
        if (mode == 0) {
            m.loadingText.setVisibility(View.GONE);
            m.messagesScroll.setVisibility(View.VISIBLE);
            if (code == 401) {
                LoginChecker.onLoginExpired(m, R.string.msg_login_expired);
                return;
            }
            JSONObject data = HttpApi.getDataObject(body);
            JSONArray list = data == null ? null : data.optJSONArray("list");
            if (code != 200 || list == null) {
                ToastUtils.show(m, TextUtils.isEmpty(message) ? m.getString(R.string.uc_load_failed) : message);
                return;
            }
            // The history is shown oldest first, whatever order the page comes in.
            ArrayList rows = new ArrayList();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                if (row != null) rows.add(row);
            }
            Collections.sort(rows, new MessageIdComparator((byte) 1));
            m.messagesLayout.removeAllViews();
            for (Object row : rows) {
                m.messagesLayout.addView(m.buildMessageView((JSONObject) row));
            }
            m.messagesScroll.post(new ActionRunnable2(m, (byte) 13));
            return;
        }
        if (code != 200) {
            ToastUtils.show(m, TextUtils.isEmpty(message) ? m.getString(R.string.uc_send_failed) : message);
        }
    }
}
