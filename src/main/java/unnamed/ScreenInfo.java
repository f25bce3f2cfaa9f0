/*
 * Wraps a Context to answer display questions and to start background initialization. create
 * stores the context that screenSizeClass and actionBarHeight both read, so it must be set before
 * either is called. initAsync gives this instance, the callback and the executor itself to a
 * MultiTask, which then runs on that executor's single worker thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.normenex.huibujia.R;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ScreenInfo implements AppInitializer {

    /**
     * Set only by create; on an instance built any other way it stays null, and both resource
     * methods then throw when they dereference it.
     */
    public Context Context;

    // Creates an instance bound to the given context
    public static ScreenInfo create(Context context) {
        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.Context = context;
        return screenInfo;
    }

    // Runs the initialization on a single background thread that is released after 15 s idle
    @Override
    public final void initAsync(InitCallback callback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<>();
        TimeUnit unit = TimeUnit.SECONDS;
        // Core size 0, maximum 1 and an unbounded deque mean extra tasks wait in the queue behind
        // one worker thread rather than starting more threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, unit, workQueue, threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new MultiTask(this, callback, executor, (byte) 1));
    }

    // Screen-size bucketing via Configuration dp dimensions
    public final int screenSizeClass() {
        Resources resources = this.Context.getResources();
        Configuration configuration = resources.getConfiguration();

        int widthDp = configuration.screenWidthDp;
        int heightDp = configuration.screenHeightDp;
        int smallestWidthDp = configuration.smallestScreenWidthDp;

        // Checks run in order and the first match wins. Example: a 411x891 dp phone with smallest
        // width 411 fails both 600 tests and the 500 test, then reaches widthDp >= 360 and returns
        // 3. A 800x400 landscape screen with smallest width 400 returns 5 through widthDp > 600.
        if (smallestWidthDp > 600) {
            return 5;
        } else if (widthDp > 600) {
            return 5;
        } else if (widthDp > 960 && heightDp > 720) {
            return 5;
        } else if (widthDp > 720 && heightDp > 960) {
            return 5;
        } else if (widthDp >= 500) {
            return 4;
        } else if (widthDp > 640 && heightDp > 480) {
            return 4;
        } else if (widthDp > 480 && heightDp > 640) {
            return 4;
        } else if (widthDp >= 360) {
            return 3;
        } else {
            return 2;
        }
    }

    // TypedArray-based action bar height retrieval
    public final int actionBarHeight() {
        Context context = this.Context;
        TypedArray typedArray = context.obtainStyledAttributes(null, StyleableIds3.layoutAttrs, R.attr.actionBarStyle, 0);

        // Reads index 13 of StyleableIds3.layoutAttrs, with 0 as the fallback when the style
        // leaves it unset.
        int layoutHeight = typedArray.getLayoutDimension(13, 0);
        Resources resources = context.getResources();

        int hasEmbedTabs = context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs) ? 1 : 0;
        // Without embedded tabs the height is capped at the stacked maximum. Example: 64 px from
        // the style against a 48 px cap gives 48.
        if (hasEmbedTabs == 0) {
            int maxHeight = resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height);
            layoutHeight = Math.min(layoutHeight, maxHeight);
        }

        // Recycled only after the last read; the array must not be used after this.
        typedArray.recycle();
        return layoutHeight;
    }
}
