/*
 * Lets a wrapped drawable be recreated from a shared ConstantState. Theme and configuration
 * queries go straight to the inner state. Each newDrawable variant builds an empty WrappedDrawable
 * and fills its delegateDrawable with a fresh drawable from the inner state, passing along the
 * same resources and theme. It then sets the wrapper's callback on that inner drawable.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class WrappedConstantState extends Drawable.ConstantState {
    /**
     * Every method calls through this state, so it must not be null.
     */
    public final Drawable.ConstantState delegate;

    public WrappedConstantState(Drawable.ConstantState state) {
        delegate = state;
    }

    @Override
    public boolean canApplyTheme() {
        return delegate.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    @Override
    public Drawable newDrawable() {
        WrappedDrawable drawable = new WrappedDrawable(null);
        Drawable generated = delegate.newDrawable();
        drawable.delegateDrawable = generated;
        generated.setCallback(drawable.callback);
        return drawable;
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        WrappedDrawable drawable = new WrappedDrawable(null);
        Drawable generated = delegate.newDrawable(resources);
        drawable.delegateDrawable = generated;
        generated.setCallback(drawable.callback);
        return drawable;
    }

    @Override
    public Drawable newDrawable(Resources resources, Resources.Theme theme) {
        WrappedDrawable drawable = new WrappedDrawable(null);
        Drawable generated = delegate.newDrawable(resources, theme);
        drawable.delegateDrawable = generated;
        generated.setCallback(drawable.callback);
        return drawable;
    }
}
