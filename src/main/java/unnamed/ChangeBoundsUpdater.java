/*
 * Serves as a per-frame listener that rebuilds window insets while an inset animation runs. Each
 * frame it passes the animator's fraction to the ts0 state and reads back the value it will use.
 * It then copies the end insets for every type outside typeMask and computes adjusted values for
 * the types inside it. The finished insets go to qs0.g for the view, with this one animation as
 * the only entry in the list.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

public final class ChangeBoundsUpdater implements ValueAnimator.AnimatorUpdateListener {
   public final ms0 animation;
   public final vs0 endInsets;
   public final vs0 startInsets;
   public final int typeMask;
   public final View view;

   public ChangeBoundsUpdater(ms0 animation, vs0 endInsets, vs0 startInsets, int typeMask, View view) {
      this.animation = animation;
      this.endInsets = endInsets;
      this.startInsets = startInsets;
      this.typeMask = typeMask;
      this.view = view;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      float fraction = animator.getAnimatedFraction();
      ms0 animation = this.animation;
      ts0 state = animation.a;
      state.d(fraction);
      // From here the code uses the value read back from the state, not the raw animator fraction.
      fraction = state.b();
      PathInterpolator interpolator = qs0.e;
      vs0 endInsets = this.endInsets;
      vs0.a builder = new vs0.a(endInsets);
      int type = 1;

      zs0 builderImpl;
      while(true) {
         builderImpl = builder.a;
         // type doubles from 1 up to 256, nine bits in all, and the loop exits once it reaches
         // 512.
         if (type > 256) {
            break;
         }

         ft0 insetsImpl = endInsets.a;
         if ((type & this.typeMask) == 0) {
            builderImpl.c(type, insetsImpl.g(type));
         } else {
            // masked types move from the start insets toward the end insets as the fraction grows
            cw end = insetsImpl.g(type);
            cw start = this.startInsets.a.g(type);
            float remaining = 1.0F - fraction;
            // Each side passes end minus start scaled by 1 - fraction, with +0.5 then truncation,
            // to vs0.e: for end 40, start 0 and fraction 0.75 this is 40*0.25+0.5 = 10.5, giving
            // 10.
            builderImpl.c(type, vs0.e(end,
                  (int)((float)(end.a - start.a) * remaining + 0.5),
                  (int)((float)(end.b - start.b) * remaining + 0.5),
                  (int)((float)(end.c - start.c) * remaining + 0.5),
                  (int)((float)(end.d - start.d) * remaining + 0.5)));
         }

         type <<= 1;
      }

      vs0 insets = builderImpl.b();
      List animations = Collections.singletonList(animation);
      qs0.g(this.view, insets, animations);
   }
}
