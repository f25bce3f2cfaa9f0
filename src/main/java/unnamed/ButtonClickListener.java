/*
 * Click listener built as (target, index, code) by the order list tabs (code 9), the merchant
 * after-sale detail buttons (code 3) and the promoter withdraw rows (code 10). These codes are the
 * same actions ActionClickListener dispatches, so each click is handed on to it.
 */
package unnamed;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final ActionClickListener delegate;

    public ButtonClickListener(Object target, int index, byte code) {
        this.delegate = new ActionClickListener(target, index, code);
    }

    @Override
    public final void onClick(View view) {
        delegate.onClick(view);
    }
}
