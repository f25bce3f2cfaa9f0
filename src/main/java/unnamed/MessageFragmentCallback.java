/*
 * Replies for MessageFragment. Kind 0 is one page of one sub-tab: the rows are stored (page 1
 * replaces, later pages append), paging is updated and the tab is redrawn if it is showing; a 401
 * goes to login. Kind 1 is the mark-read reply of a system message: the row and the open dialog
 * show it read and the badges are reloaded. Replies after the fragment lost its views are dropped.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageFragmentCallback implements ResponseCallback {
    public final byte kind;
    public final MessageFragment fragment;
    public final int tab;
    public final boolean refresh;
    public final int page;
    /** Kind 1: the system message reported read and the dialog's status tag. */
    public JSONObject message;
    public TextView statusView;

    public MessageFragmentCallback(MessageFragment fragment, int tab, boolean refresh, int page, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.tab = tab;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public final void onResponse(int code, String msg, JSONObject body) {
        MessageFragment f = fragment;
        if (kind == 1) {
            if (code != 200 || !f.isUiActive()) return;
            try {
                message.put("isRead", 1);
            } catch (Exception ignored) {
            }
            if (statusView != null) MessageActivity.setReadTag(statusView, true);
            f.renderList();
            f.requestUnreadCount();
            return;
        }
        f.loading[tab] = false;
        if (!f.isUiActive()) return;
        if (code == 401) {
            f.finishLoading(refresh, false);
            LoginChecker.onLoginExpired(f.requireHostActivity(), R.string.msg_login_expired);
            return;
        }
        JSONObject data = HttpApi.getDataObject(body);
        if (code != 200 || data == null) {
            fail(TextUtils.isEmpty(msg) ? f.getString(R.string.msg_load_failed) : msg);
            return;
        }
        JSONArray list = data.optJSONArray("list");
        List<JSONObject> rows = f.messageLists.get(tab);
        if (refresh) rows.clear();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                if (row != null) rows.add(row);
            }
        }
        f.pageNumbers[tab] = page;
        if (tab == 0) {
            f.hasMore[tab] = false;
        } else if (data.has("hasMore")) {
            f.hasMore[tab] = data.optBoolean("hasMore", false);
        } else {
            f.hasMore[tab] = list != null && list.length() >= 10;
        }
        f.hasLoaded[tab] = true;
        f.loadFailed[tab] = false;
        f.finishLoading(refresh, true);
        if (tab == f.currentTab) f.renderList();
    }

    @Override
    public final void onError(String msg) {
        if (kind == 1) return;
        fragment.loading[tab] = false;
        if (!fragment.isUiActive()) return;
        fail(msg);
    }

    private void fail(String msg) {
        MessageFragment f = fragment;
        f.finishLoading(refresh, false);
        // A failed next page keeps the rows shown and stays quiet.
        if (refresh) {
            f.loadFailed[tab] = true;
            f.hasLoaded[tab] = true;
            if (tab == f.currentTab) f.renderList();
            ToastUtils.show(f.requireContext(), msg);
        }
    }
}
