/*
 * Wraps a drawable and passes drawing, hotspot, state and visibility calls through only while
 * enabled is true. When disabled, nothing is drawn, and setState and setVisible return false to
 * report no change.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class GatedDrawable extends DrawableWrapper {
    /**
     * Starts false, so a new wrapper draws nothing until enabled is set.
     */
    public boolean enabled;

    public GatedDrawable(final Drawable drawable) {
        super(drawable);
    }

    @Override
    public final void draw(final Canvas canvas) {
        int n;
        if (this.enabled) {
            n = 1;
        }
        else {
            n = 0;
        }
        if (n != 0) {
            super.draw(canvas);
        }
    }

    @Override
    public final void setHotspot(final float n, final float n2) {
        if (this.enabled) {
            super.setHotspot(n, n2);
        }
    }

    @Override
    public final void setHotspotBounds(final int n, final int n2, final int n3, final int n4) {
        if (this.enabled) {
            super.setHotspotBounds(n, n2, n3, n4);
        }
    }

    @Override
    public final boolean setState(final int[] array) {
        if (this.enabled) {
            // Calls the wrapped drawable directly instead of the superclass.
            return drawable.setState(array);
        }
        return false;
    }

    @Override
    public final boolean setVisible(final boolean b, final boolean b2) {
        if (this.enabled) {
            return super.setVisible(b, b2);
        }
        return false;
    }
}
