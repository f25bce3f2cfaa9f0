/*
 * Routes drawing and opacity of a frame layout through a RevealHelper, which clips to the current
 * reveal circle. The helper calls back into superDraw and superIsOpaque to reach FrameLayout's own
 * behaviour without recursing into these overrides.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that draws itself through a {@link RevealHelper} to support a circular reveal.
 */
public class CircularRevealFrameLayout extends FrameLayout implements RevealWidget {

  public final RevealHelper revealHelper;

  public CircularRevealFrameLayout(Context context) {
    this(context, null);
  }

  public CircularRevealFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    revealHelper = new RevealHelper(this);
  }

  @Override
  public void buildCircularRevealCache() {
    // The cache hooks only dereference revealHelper and build or free nothing.
    revealHelper.getClass();
  }
  
  /**
   * Gives the helper FrameLayout's plain drawing, so its draw can paint the content without
   * calling this class's draw again.
   */
  @Override
  public void superDraw(Canvas canvas) {
    super.draw(canvas);
  }

  @Override
  public void destroyCircularRevealCache() {
    revealHelper.getClass();
  }
  
  @Override
  public boolean superIsOpaque() {
    return super.isOpaque();
  }

  @Override
  public void draw(Canvas canvas) {
    // the helper is not set yet while the superclass constructor runs
    if (revealHelper != null) {
      revealHelper.draw(canvas);
    } else {
      super.draw(canvas);
    }
  }

  public Drawable getCircularRevealOverlayDrawable() {
    return revealHelper.overlayDrawable;
  }

  @Override
  public int getCircularRevealScrimColor() {
    return revealHelper.overlayPaint.getColor();
  }

  @Override
  public RevealInfo getRevealInfo() {
    RevealInfo revealInfo = revealHelper.revealInfo;
    // With no reveal set, callers get null rather than a default circle.
    if (revealInfo == null) {
      return null;
    }

    // copy data to avoid direct manipulation
    revealInfo = new RevealInfo(revealInfo);
    if (revealInfo.radius == Float.MAX_VALUE) {
      // MAX_VALUE stands for the largest possible radius, which is computed from the view's size.
      float centerX = revealInfo.centerX;
      float centerY = revealInfo.centerY;
      View view = revealHelper.view;

      // For example, a center at (0, 0) in a 300 by 400 view gets radius 500, the distance to the
      // far corner.
      revealInfo.radius = LoginChecker.distanceToFurthestCorner(centerX, centerY, view.getWidth(), view.getHeight());
    }

    return revealInfo;
  }

  /**
   * Reports opaque only when FrameLayout is opaque and no clipping is active, meaning no reveal is
   * set or its radius is the full-size MAX_VALUE; a partial circle leaves the corners transparent.
   */
  @Override
  public boolean isOpaque() {
    if (revealHelper != null) {
      if (revealHelper.delegate.superIsOpaque()) {
        RevealInfo revealInfo = revealHelper.revealInfo;
        if (revealInfo == null || revealInfo.radius == Float.MAX_VALUE) {
          return true;
        }
      }
      return false;
    }
    return super.isOpaque();
  }

  @Override
  public void setCircularRevealOverlayDrawable(Drawable drawable) {
    // The view is invalidated so that the new overlay or scrim shows on the next frame.
    revealHelper.overlayDrawable = drawable;
    revealHelper.view.invalidate();
  }

  @Override
  public void setCircularRevealScrimColor(int color) {
    revealHelper.overlayPaint.setColor(color);
    revealHelper.view.invalidate();
  }

  @Override
  public void setRevealInfo(RevealInfo revealInfo) {
    revealHelper.setRevealInfo(revealInfo);
  }
}
