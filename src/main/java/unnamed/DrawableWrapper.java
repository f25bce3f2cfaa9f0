/*
 * Drawable that hands drawing, sizing, state, level, tint and hotspot calls on to one wrapped
 * drawable. It registers itself as the wrapped drawable's callback, so invalidate and schedule
 * requests from the inner drawable come back up as requests on the wrapper and reach whatever
 * hosts it.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
   /**
    * Every forwarding method dereferences this field without a check, so it must be non-null
    * before any of them runs. Assigning it directly skips the callback handoff that the
    * constructor performs.
    */
   public Drawable drawable;

   public void draw(Canvas canvas) {
      this.drawable.draw(canvas);
   }

   public final int getChangingConfigurations() {
      return this.drawable.getChangingConfigurations();
   }

   public final Drawable getCurrent() {
      return this.drawable.getCurrent();
   }

   public final int getIntrinsicHeight() {
      return this.drawable.getIntrinsicHeight();
   }

   public final int getIntrinsicWidth() {
      return this.drawable.getIntrinsicWidth();
   }

   public final int getMinimumHeight() {
      return this.drawable.getMinimumHeight();
   }

   public final int getMinimumWidth() {
      return this.drawable.getMinimumWidth();
   }

   public final int getOpacity() {
      return this.drawable.getOpacity();
   }

   public final boolean getPadding(Rect padding) {
      return this.drawable.getPadding(padding);
   }

   public final int[] getState() {
      return this.drawable.getState();
   }

   public final Region getTransparentRegion() {
      return this.drawable.getTransparentRegion();
   }

   /**
    * The who argument is ignored: any change inside the wrapped drawable invalidates the wrapper,
    * so its host redraws.
    */
   public final void invalidateDrawable(Drawable who) {
      this.invalidateSelf();
   }

   public final boolean isAutoMirrored() {
      return androidx.core.graphics.drawable.DrawableCompat.isAutoMirrored(this.drawable);
   }

   public final boolean isStateful() {
      return this.drawable.isStateful();
   }

   public final void jumpToCurrentState() {
      this.drawable.jumpToCurrentState();
   }

   /**
    * Keeps the inner bounds equal to the wrapper's bounds; without this the inner drawable would
    * draw at its old bounds.
    */
   public final void onBoundsChange(Rect bounds) {
      this.drawable.setBounds(bounds);
   }

   /**
    * The inner result is returned so that the framework knows whether the level change needs a
    * redraw.
    */
   public final boolean onLevelChange(int level) {
      return this.drawable.setLevel(level);
   }

   /**
    * The runnable is rescheduled on the wrapper, so its host drives the inner drawable's
    * animation.
    */
   public final void scheduleDrawable(Drawable who, Runnable what, long when) {
      this.scheduleSelf(what, when);
   }

   public final void setAlpha(int alpha) {
      this.drawable.setAlpha(alpha);
   }

   public final void setAutoMirrored(boolean mirrored) {
      androidx.core.graphics.drawable.DrawableCompat.setAutoMirrored(this.drawable, mirrored);
   }

   public final void setChangingConfigurations(int configs) {
      this.drawable.setChangingConfigurations(configs);
   }

   public final void setColorFilter(ColorFilter filter) {
      this.drawable.setColorFilter(filter);
   }

   public final void setDither(boolean dither) {
      this.drawable.setDither(dither);
   }

   public final void setFilterBitmap(boolean filter) {
      this.drawable.setFilterBitmap(filter);
   }

   public void setHotspot(float x, float y) {
      androidx.core.graphics.drawable.DrawableCompat.setHotspot(this.drawable, x, y);
   }

   public void setHotspotBounds(int left, int top, int right, int bottom) {
      androidx.core.graphics.drawable.DrawableCompat.setHotspotBounds(this.drawable, left, top, right, bottom);
   }

   public boolean setState(int[] stateSet) {
      return this.drawable.setState(stateSet);
   }

   public final void setTint(int tint) {
      androidx.core.graphics.drawable.DrawableCompat.setTint(this.drawable, tint);
   }

   public final void setTintList(ColorStateList tint) {
      androidx.core.graphics.drawable.DrawableCompat.setTintList(this.drawable, tint);
   }

   public final void setTintMode(PorterDuff.Mode tintMode) {
      androidx.core.graphics.drawable.DrawableCompat.setTintMode(this.drawable, tintMode);
   }

   public boolean setVisible(boolean visible, boolean restart) {
      // Because || short-circuits, the wrapped drawable is not told about the change when super
      // already reports one.
      return super.setVisible(visible, restart) || this.drawable.setVisible(visible, restart);
   }

   public final void unscheduleDrawable(Drawable who, Runnable what) {
      this.unscheduleSelf(what);
   }

   public DrawableWrapper(Drawable wrapped) {
      // The field has no initializer, so on a new object it is still null here and this branch
      // does not run.
      Drawable previous = this.drawable;
      if(previous != null) {
         previous.setCallback(null);
      }

      this.drawable = wrapped;
      if(wrapped != null) {
         // The wrapper becomes the callback here, which makes invalidateDrawable and
         // scheduleDrawable above receive the inner drawable's requests.
         wrapped.setCallback(this);
      }

   }
}
