/*
 * Clears the order search. Mode 0 is the clear button inside the search box, mode 1 the reset
 * link in the search tip row; both empty the input and run onSearch with an empty keyword, which
 * reloads the list only when a keyword was active.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.OrderListActivity;

public final class ClearClickListener implements View.OnClickListener {
    public final OrderListActivity activity;
    public final byte mode;

    public ClearClickListener(OrderListActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        OrderListActivity act = activity;
        act.searchEdit.setText("");
        act.onSearch("");
    }
}
