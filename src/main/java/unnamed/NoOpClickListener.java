/*
 * Click listener whose onClick does nothing, whatever view is clicked.
 */
package unnamed;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }

    public NoOpClickListener() {
    }
}
