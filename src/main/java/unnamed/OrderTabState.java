/*
 * Paging state of one status tab on the order list: the orders loaded so far, the last page
 * number, whether more pages exist, and the loaded / error / loading flags that OrderListActivity
 * and OrderListCallback read and write.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;

public final class OrderTabState {
    public final ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    /** The same list as items, under the name OrderListCallback appends to. */
    public final ArrayList<JSONObject> orders = items;
    public int page = 0;
    public boolean hasMore = true;
    public boolean loaded;
    public boolean error;
    public boolean loading;
}
