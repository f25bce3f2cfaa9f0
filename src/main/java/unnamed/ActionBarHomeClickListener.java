/*
 * Turns a click into a selection of one menu item on the toolbar wrapper's window callback. The
 * item is built once in the constructor and reused on every click.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class ActionBarHomeClickListener implements View.OnClickListener {
   public final androidx.appcompat.widget.n toolbar;
   public final MenuItemImpl homeItem;

   public final void onClick(View v) {
      androidx.appcompat.widget.n wrapper = this.toolbar;
      Window.Callback callback = wrapper.k;
      // Nothing is sent when the callback is null or when the wrapper's l flag is false.
      if(callback != null && wrapper.l) {
         callback.onMenuItemSelected(0, this.homeItem);
      }
   }

   public ActionBarHomeClickListener(androidx.appcompat.widget.n toolbar) {
      this.toolbar = toolbar;
      this.homeItem = new MenuItemImpl(this.toolbar.a.getContext(), 0, 16908332, 0, 0, this.toolbar.h);
   }
}
