/*
 * Shows a MenuModel in a dialog and keeps the two in step. A click on a list item runs the
 * matching menu item. Closing the menu dismisses the dialog, and dismissing the dialog tells the
 * adapter holder that all menus are closing. Both dialog and menuAdapter must be assigned before
 * the dialog is shown, because the handlers read them without null checks.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class MenuDialogHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener,
      DialogInterface.OnDismissListener, MenuCallback {
   public LoadingDialog dialog;
   public MenuAdapterHolder menuAdapter;
   public final MenuModel menu;

   public MenuDialogHelper(MenuModel menu) {
      this.menu = menu;
   }

   @Override
   public final void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
      // The dialog is dismissed when this menu closes or when every menu is closing. A close for
      // some other submenu leaves it open.
      if(allMenusAreClosing || menu == this.menu) {
         BaseDialog dialog = this.dialog;
         if(dialog != null) {
            dialog.dismiss();
         }
      }
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MenuAdapterHolder holder = this.menuAdapter;
      MenuAdapterHolder.MenuAdapter adapter = holder.adapter;
      if(adapter == null) {
         // The adapter is created the first time it is needed and cached on the holder, so later
         // clicks reuse it.
         adapter = holder.new MenuAdapter();
         holder.adapter = adapter;
      }

      MenuEntry item = (MenuEntry) adapter.getItem(which);
      this.menu.performItemAction(item, null, 0);
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.menuAdapter.onCloseMenu(this.menu, true);
   }

   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
      MenuModel menu = this.menu;
      // 82 is the Menu key and 4 is the Back key. They close the menu only as a full press: the
      // down event starts tracking, and the matching up event closes.
      if(keyCode == 82 || keyCode == 4) {
         // Only a first, unrepeated key-down is tracked, so a held key does not start tracking
         // again.
         if(e.getAction() == 0 && e.getRepeatCount() == 0) {
            Window window = this.dialog.getWindow();
            if(window != null) {
               View decorView = window.getDecorView();
               if(decorView != null) {
                  KeyEvent.DispatcherState state = decorView.getKeyDispatcherState();
                  if(state != null) {
                     state.startTracking(e, this);
                     return true;
                  }
               }
            }
         } else if(e.getAction() == 1 && !e.isCanceled()) {
            Window window = this.dialog.getWindow();
            if(window != null) {
               View decorView = window.getDecorView();
               if(decorView != null) {
                  KeyEvent.DispatcherState state = decorView.getKeyDispatcherState();
                  if(state != null && state.isTracking(e)) {
                     menu.close(true);
                     dialog.dismiss();
                     return true;
                  }
               }
            }
         }
      }

      // Any key not consumed above is offered to the menu as a shortcut.
      return menu.performShortcut(keyCode, e, 0);
   }

   @Override
   public final boolean onSubMenuSelected(MenuModel subMenu) {
      return false;
   }
}
