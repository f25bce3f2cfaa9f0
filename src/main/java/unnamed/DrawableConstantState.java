/*
 * Minimal ConstantState whose newDrawable returns the stored DrawableState itself. Every caller
 * therefore shares one instance instead of getting a new one, and no changing configurations are
 * reported.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableConstantState extends Drawable.ConstantState {
    public final DrawableState drawable;

    public DrawableConstantState(DrawableState drawableState) {
        super();
        this.drawable = drawableState;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        return this.drawable;
    }
}
