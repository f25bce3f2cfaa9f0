/*
 * Collects inset values into a platform WindowInsets.Builder and produces a vs0 from it. Each
 * setter converts its Insets2 with toPlatformInsets and forwards it through PlatformInsetsHelper,
 * and build then finishes the platform builder.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBuilderImpl extends InsetsBuilder {

    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderImpl() {
        this.builder = PlatformInsetsHelper.createBuilder();
    }

    /**
     * Starts from a copy of the platform insets held by the given vs0 when there are any,
     * otherwise from an empty builder. The superclass still receives the vs0.
     */
    public WindowInsetsBuilderImpl(vs0 insets) {
        super(insets);
        WindowInsets platformInsets = insets.f();
        if (platformInsets != null) {
            this.builder = PlatformInsetsHelper.createBuilder(platformInsets);
        } else {
            this.builder = PlatformInsetsHelper.createBuilder();
        }
    }

    @Override
    public vs0 build() {
        // applyInsets is called before builder.build(). The result is then created with vs0.g and
        // given mInsets before it is returned.
        applyInsets();
        vs0 result = vs0.g(builder.build(), null);
        result.a.p(mInsets);
        return result;
    }

    @Override
    public void setStableInsets(Insets2 stableInsets) {
        PlatformInsetsHelper.setStableInsets(builder, stableInsets.toPlatformInsets());
    }

    @Override
    public void setSystemWindowInsets(Insets2 systemWindowInsets) {
        PlatformInsetsHelper.setSystemWindowInsets(builder, systemWindowInsets.toPlatformInsets());
    }

    @Override
    public void setMandatorySystemGestureInsets(Insets2 mandatorySystemGestureInsets) {
        PlatformInsetsHelper.setMandatorySystemGestureInsets(builder, mandatorySystemGestureInsets.toPlatformInsets());
    }

    @Override
    public void setSystemGestureInsets(Insets2 systemGestureInsets) {
        PlatformInsetsHelper.setSystemGestureInsets(builder, systemGestureInsets.toPlatformInsets());
    }

    @Override
    public void setTappableElementInsets(Insets2 tappableElementInsets) {
        PlatformInsetsHelper.setTappableElementInsets(builder, tappableElementInsets.toPlatformInsets());
    }
}
