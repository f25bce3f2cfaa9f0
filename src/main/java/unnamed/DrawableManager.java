/*
 * Process-wide holder around a DrawableLoader. getInstance creates the single instance and its
 * loader on first use and installs an AddHouseSaveCallback as the loader's color delegate. The
 * instance methods pass calls on to that loader while holding the manager's lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class DrawableManager {
    /**
     * The default blend mode, SRC_IN, colours only the drawable's non-transparent pixels.
     */
    public static final PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;

    public static DrawableManager instance;
    public DrawableLoader cache;

    public static synchronized DrawableManager getInstance() {
        if (instance == null) {
            initialize();
        }
        return instance;
    }

    /**
     * Both static methods lock on the class, so concurrent first calls still create exactly one
     * instance. The delegate is set while holding the loader's own lock.
     */
    public static synchronized void initialize() {
        if (instance == null) {
            DrawableManager drawableManager = new DrawableManager();
            instance = drawableManager;
            drawableManager.cache = DrawableLoader.create();
            DrawableLoader drawableLoader = instance.cache;
            AddHouseSaveCallback delegate = new AddHouseSaveCallback();
            synchronized (drawableLoader) {
                drawableLoader.colorDelegate = delegate;
            }
        }
    }

    public static synchronized PorterDuffColorFilter getTintFilter(int i, PorterDuff.Mode mode) {
        return DrawableLoader.createTintFilter(i, mode);
    }

    public final synchronized Drawable getDrawable(Context context, int i) {
        return cache.loadDrawable(context, i);
    }

}
