/*
 * Loads older chat messages when the user scrolls the chat to its top: while more pages exist and
 * no page is loading, it asks the server for the next page, whose reply ChatCallback mode 2 merges
 * in.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.UserChatActivity;

import java.util.HashMap;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final UserChatActivity activity;

    public ScrollChangeListener(UserChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        UserChatActivity a = activity;
        // Only a move that reaches the top starts a load, not every scroll event while there.
        if (scrollY != 0 || oldScrollY <= 0 || !a.hasMore || a.loading) {
            return;
        }
        a.loading = true;
        a.page = a.page + 1;
        HashMap params = new HashMap();
        params.put("page", String.valueOf(a.page));
        params.put("pageSize", String.valueOf(20));
        HttpApi.submitForm("/api/message/service-list/" + a.targetId, params, new ChatCallback(a, (byte) 2));
    }
}
