/*
 * Reports animation start and end to owner.controller.setAnimating: a type-0 listener sets it true
 * when an animation starts, a type-1 listener sets it false when one ends, and every other
 * callback falls through to the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ToggleAnimatorListener extends AnimatorListenerAdapter {
   public final byte type;
   public final InputHolder owner;

   public ToggleAnimatorListener(InputHolder owner, byte type) {
      super();
      this.type = type;
      this.owner = owner;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      switch(this.type) {
         case 1:
            this.owner.controller.setAnimating(false);
            return;
         default:
            super.onAnimationEnd(animation);
      }
   }

   @Override
   public final void onAnimationStart(Animator animation) {
      switch(this.type) {
         case 0:
            this.owner.controller.setAnimating(true);
            return;
         default:
            super.onAnimationStart(animation);
      }
   }
}
