/*
 * Paging state of one list: the loaded rows, the next page, and the loading / refreshing /
 * load-more flags that keep requests from overlapping.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;

public final class PageState {

    public final ArrayList<JSONObject> items = new ArrayList<>();
    public int page = 1;
    public int selectedIndex;
    public boolean hasMore = true;
    public boolean loading;
    public boolean loaded;
    public boolean refreshing;
    public boolean loadMorePending;
    public boolean loadMoreDone;
    public boolean dirty;
    public boolean enabled = true;
}
