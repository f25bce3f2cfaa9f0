/*
 * One-shot attach listener: on the first attach it unregisters itself and asks ViewInsetsRequester
 * to handle the view. Detaching does nothing.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
   public final void onViewAttachedToWindow(View view) {
      // Removing the listener first means later re-attaches do not repeat the request.
      view.removeOnAttachStateChangeListener(this);
      WeakHashMap views = ViewRegistry.views;
      ViewInsetsRequester.request(view);
   }

   public final void onViewDetachedFromWindow(View view) {
   }
}
