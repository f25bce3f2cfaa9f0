/*
 * Collects static helpers for Android views and resources: dp conversion, badge and circle
 * drawables, clipboard and session access, raw-resource and URI file I/O, attribute parsing,
 * tooltips, a three-column region picker dialog, and window-inset padding. The inset helpers share
 * one pattern: record a view's current bottom padding or margin, install an InsetsPaddingListener
 * through InsetsHelper, then ask for insets through ViewInsetsRequester, and all of this happens
 * only on API 35 and up. applyEdgeToEdgePadding walks an activity's content tree to choose which
 * view gets that treatment, relying on findScrollView and applyBottomInset. Sizes passed to the
 * drawing helpers are in dp and are converted with dpToPx.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.normenex.huibujia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class ViewUtils2 {

    /**
     * Styles tv as a rounded badge: a filled rectangle with corners of cornerRadiusDp, padding of
     * 6dp horizontally and 2dp vertically, and the given text and colors. A new GradientDrawable
     * is built on every call, so two tags never share a background.
     */
    public static void applyTagStyle(float cornerRadiusDp, int textColor, int bgColor, TextView tv, String text) {
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setShape(GradientDrawable.RECTANGLE);
        badgeBg.setCornerRadius(dpToPx(tv.getContext(), cornerRadiusDp));
        badgeBg.setColor(bgColor);
        tv.setBackground(badgeBg);
        tv.setTextColor(textColor);
        tv.setText(text);
        int hp = dpToPx(tv.getContext(), 6f), vp = dpToPx(tv.getContext(), 2f);
        tv.setPadding(hp, vp, hp, vp);
    }

    /**
     * Returns target's bounds in anchor's coordinate space by subtracting the two on-screen
     * positions. Example: target at screen (100, 300) sized 50x40 and anchor at (20, 200) give
     * Rect(80, 100, 130, 140). Width and height come from getWidth and getHeight, which only hold
     * real values after layout.
     */
    public static Rect getRelativeBounds(View anchor, View target) {
        int[] anchorPos = new int[2];
        target.getLocationOnScreen(anchorPos);
        int anchorX = anchorPos[0];
        int anchorY = anchorPos[1];
        int[] rootPos = new int[2];
        anchor.getLocationOnScreen(rootPos);
        int rootX = rootPos[0];
        int rootY = rootPos[1];
        int left = anchorX - rootX;
        int top = anchorY - rootY;
        int right = left + target.getWidth();
        int bottom = top + target.getHeight();
        return new Rect(left, top, right, bottom);
    }

    /**
     * Builds a filled oval whose intrinsic width and height are both size dp; the view argument
     * only supplies a Context for the conversion.
     */
    public static GradientDrawable createCircleDrawable(View context, int color, float size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(dpToPx(context.getContext(), size), dpToPx(context.getContext(), size));
        return drawable;
    }

    /**
     * Removes token, role and property from the session preferences and also clears
     * HttpApi.authToken so the in-memory copy goes too. apply() writes asynchronously, while the
     * static field is cleared at once.
     */
    public static void clearSession(Context ctx) {
        ctx.getApplicationContext()
                .getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit()
                .remove("token")
                .remove("role")
                .remove("property")
                .apply();
        HttpApi.authToken = null;
    }

    /**
     * Returns false without copying when context or text is null or no clipboard service is
     * available; label becomes the clip's description label.
     */
    public static boolean copyToClipboard(Context context, String label, CharSequence text) {
        if (context == null || text == null) return false;
        ClipboardManager cm = (ClipboardManager)
                context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return false;
        cm.setPrimaryClip(ClipData.newPlainText(label, text));
        return true;
    }

    /**
     * Copies a raw resource into file and closes the resource stream whatever the outcome; a
     * failure while closing is ignored and does not change the result. An unknown resId throws
     * Resources.NotFoundException out of this method.
     */
    public static boolean copyRawResource(File file, Resources res, int resId) {
        InputStream is = null;
        try {
            is = res.openRawResource(resId);
            return copyStreamToFile(file, is);
        } finally {
            if (is != null) {
                try { is.close(); } catch (IOException ignored) {}
            }
        }
    }

    /**
     * Overwrites file with everything left in is, in 1 KB chunks, and returns true on reaching end
     * of stream. Disk writes are allowed under StrictMode for the duration and the previous thread
     * policy is restored in finally, even on failure. The output stream is closed here but the
     * input stream is not; closing it stays with the caller. On an IOException the error is
     * logged, false is returned, and whatever was already written stays in file.
     */
    public static boolean copyStreamToFile(File file, InputStream is) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            for (;;) {
                int count = is.read(buffer);
                if (count == -1) break;
                os.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (os != null) {
                try { os.close(); } catch (IOException ignored) {}
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    public abstract void onReady();

    public abstract void onLoadingChanged(boolean loading);

    public abstract void onRetry();

    /**
     * Wraps delegate in a TaggedHandler together with the view's padding as it is before any
     * insets arrive, built from the start/end padding (ViewCompat) and the current top and bottom padding. If the view is
     * already attached, insets are requested right away; otherwise a ViewAttachListener is added,
     * because insets are only dispatched to views in a window.
     */
    public static void applyWindowInsets(View target, com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener delegate) {
        com.google.android.material.internal.ViewUtils.RelativePadding initialPadding = new com.google.android.material.internal.ViewUtils.RelativePadding(
                androidx.core.view.ViewCompat.getPaddingStart(target),
                target.getPaddingTop(),
                androidx.core.view.ViewCompat.getPaddingEnd(target),
                target.getPaddingBottom()
        );

        InsetsHelper.setOnApplyWindowInsetsListener(target, new TaggedHandler(delegate, initialPadding, (byte) 26, false));

        if (androidx.core.view.ViewCompat.isAttachedToWindow(target)) {
            ViewInsetsRequester.requestApplyInsets(target);
        } else {
            target.addOnAttachStateChangeListener(new ViewAttachListener());
        }
    }

    /**
     * Converts dp to whole pixels using the context's display density and Math.round; a null
     * context yields 0. Example: at density 2.75, 6dp is 16.5px and rounds to 17.
     */
    public static int dpToPx(Context ctx, float dp) {
        if (ctx == null) return 0;
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                ctx.getResources().getDisplayMetrics()
        ));
    }

    /**
     * Depth-first search for the first ScrollView or NestedScrollView below parent, in child
     * order; each child is tested before its own subtree is searched, and parent itself is never
     * tested. Returns null when the tree holds none.
     */
    public static View findScrollView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            if (child instanceof ScrollView || child instanceof NestedScrollView) {
                return child;
            }

            if (child instanceof ViewGroup) {
                View found = findScrollView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads a color attribute into a PageFill. When the attribute is absent from the android
     * namespace, or the referenced resource cannot be parsed, the result is PageFill(null, null,
     * 0).
     */
    public static PageFill loadComplexColor(TypedArray a, XmlPullParser parser, Resources.Theme theme, String attrName, int index) {
        if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null) {
            TypedValue tv = new TypedValue();
            a.getValue(index, tv);

            // For colour types tv.data already holds the ARGB value and no resource needs loading.
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return new PageFill(null, null, tv.data);
            }

            Resources res = a.getResources();
            int resourceId = a.getResourceId(index, 0);

            PageFill result = null;
            // Parse failures of any kind are logged and swallowed, so a bad color resource falls
            // back to the zero-color default below instead of throwing to the caller.
            try {
                result = PageFill.parseFromXml(res, resourceId, theme);
            } catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
            }

            if (result != null) {
                return result;
            }
        }

        return new PageFill(null, null, 0);
    }

    /**
     * Returns defaultValue without touching the TypedArray when the attribute is missing from the
     * android namespace in the XML.
     */
    public static int getIntAttr(TypedArray a, XmlPullParser parser, String attrName, int index, int defaultValue) {
        return !hasAttribute(parser, attrName) ? defaultValue : a.getInt(index, defaultValue);
    }

    /**
     * Creates a new empty file in the cache directory named from this process id, thread id and an
     * index, trying indexes 0 to 99. createNewFile succeeds only when the name is free, so files
     * left by earlier calls are skipped rather than reused. Returns null when there is no cache
     * directory or all hundred names fail.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;

        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, ViewUtils.concatInt(i, prefix));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {}
        }
        return null;
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * Gives one view of an activity's content bottom-inset handling, choosing in this order: a
     * fixed-height bar after a weighted child, then a scroll view, then the root child itself.
     * Nothing happens before API 35, for the two chat activities named below, or when the content
     * view has no child.
     */
    public static void applyEdgeToEdgePadding(Activity act) {
        if (act == null) return;
        if (Build.VERSION.SDK_INT < 35) return;

        String cls = act.getClass().getSimpleName();
        // Matched by simple class name, so renaming either activity brings it back under this
        // handling.
        if ("UserChatActivity".equals(cls) || "MerchantChatActivity".equals(cls)) return;

        View contentRoot = act.findViewById(android.R.id.content);
        if (!(contentRoot instanceof ViewGroup)) return;

        ViewGroup contentGroup = (ViewGroup) contentRoot;
        View firstChild = contentGroup.getChildAt(0);
        if (firstChild == null) return;

        View weightedChild = null;
        View bottomNavChild = null;

        if (firstChild instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) firstChild;
            if (ll.getOrientation() == LinearLayout.VERTICAL) {
                int childCount = ll.getChildCount();
                int lastIdx = childCount - 1;

                // When several children have zero height and positive weight, the last one wins.
                for (int i = 0; i < childCount; i++) {
                    View v = ll.getChildAt(i);
                    // The cast holds because every child of a LinearLayout carries
                    // LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                    if (lp.height == 0 && lp.weight > 0) {
                        weightedChild = ll.getChildAt(i);
                    }
                }

                // A bar is only looked for when the weighted child is not already last. Example:
                // children [header, list with height 0 and weight 1, fixed-height button bar] give
                // weightedChild at index 1 and lastIdx 2, so the button bar becomes the candidate.
                if (weightedChild != null && ll.indexOfChild(weightedChild) < lastIdx) {
                    bottomNavChild = ll.getChildAt(lastIdx);
                    String bnCls = bottomNavChild.getClass().getSimpleName();

                    // Bars whose class name contains BottomNav, TopBar or Scan are dropped, as are
                    // bars with height 0 or MATCH_PARENT; a dropped bar sends control on to
                    // the scroll view search.
                    if (bnCls.contains("BottomNav") || bnCls.contains("TopBar") || bnCls.contains("Scan")) {
                        bottomNavChild = null;
                    } else {
                        int h = ((LinearLayout.LayoutParams) bottomNavChild.getLayoutParams()).height;
                        if (h == 0 || h == ViewGroup.LayoutParams.MATCH_PARENT) {
                            bottomNavChild = null;
                        }
                    }
                }
            }
        }

        // A ViewGroup bar gets bottom-inset padding via applyBottomInset; any other view gets an
        // InsetsPaddingListener seeded with its existing bottom margin, and only when its layout
        // params carry margins.
        if (bottomNavChild != null) {
            if (bottomNavChild instanceof ViewGroup) {
                applyBottomInset(bottomNavChild);
                return;
            }

            if (Build.VERSION.SDK_INT >= 35) {
                ViewGroup.LayoutParams lp = bottomNavChild.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    int marginBottom = ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
                    InsetsHelper.setOnApplyWindowInsetsListener(
                            bottomNavChild,
                            new InsetsPaddingListener(marginBottom, (byte) 8)
                    );
                    ViewInsetsRequester.requestApplyInsets(bottomNavChild);
                }
            }
            return;
        }

        View scrollTarget = null;

        // The weighted child, or a scroll view inside it, is preferred; the root child is used
        // only when there is no weighted child or the weighted child is not a ViewGroup.
        if (weightedChild instanceof ScrollView || weightedChild instanceof NestedScrollView) {
            scrollTarget = weightedChild;
        } else if (weightedChild instanceof ViewGroup) {
            scrollTarget = findScrollView((ViewGroup) weightedChild);
        } else if (firstChild instanceof ScrollView || firstChild instanceof NestedScrollView) {
            scrollTarget = firstChild;
        } else if (firstChild instanceof ViewGroup) {
            scrollTarget = findScrollView((ViewGroup) firstChild);
        }

        if (scrollTarget != null) {
            if (Build.VERSION.SDK_INT >= 35) {
                // Turning off clipToPadding lets content scroll into the padded area instead of
                // being cut off above it.
                if (scrollTarget instanceof ViewGroup) {
                    ((ViewGroup) scrollTarget).setClipToPadding(false);
                }

                // The bottom padding is read before the listener is installed and handed to it as
                // its starting value.
                int paddingBottom = scrollTarget.getPaddingBottom();
                InsetsHelper.setOnApplyWindowInsetsListener(
                        scrollTarget,
                        new InsetsPaddingListener(paddingBottom, (byte) 9)
                );
                ViewInsetsRequester.requestApplyInsets(scrollTarget);
            }
            return;
        }

        // With a weighted child but no scroll view and no usable bar, nothing is changed; without
        // a weighted child, the root child itself gets the bottom inset.
        if (weightedChild == null) {
            applyBottomInset(firstChild);
        }
    }

    /**
     * True only when the view's layout direction (ViewCompat) is RTL (1).
     */
    public static boolean isRtl(View v) {
        return androidx.core.view.ViewCompat.getLayoutDirection(v) == 1;
    }

    /**
     * Maps the whole content behind uri read-only into memory. The stream and descriptor are
     * closed by try-with-resources once the mapping exists; a MappedByteBuffer stays valid after
     * its channel is closed. Returns null when no descriptor is returned or an IOException occurs.
     */
    public static MappedByteBuffer mapUriToBuffer(Context ctx, Uri uri) {
        ContentResolver cr = ctx.getContentResolver();

        try (ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "r", null)) {
            if (pfd == null) return null;

            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Without a theme the attributes are resolved without styling; with one, theme attributes
     * apply, with no default style attribute or resource. The caller owns the returned TypedArray
     * and must recycle it.
     */
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Hands the view's current bottom padding to an InsetsPaddingListener and requests insets at
     * once; a null view or an API level below 35 makes this a no-op.
     */
    public static void applyBottomInset(View v) {
        if (v == null) return;
        if (Build.VERSION.SDK_INT < 35) return;

        int paddingBottom = v.getPaddingBottom();
        InsetsHelper.setOnApplyWindowInsetsListener(
                v,
                new InsetsPaddingListener(paddingBottom, (byte) 7)
        );
        ViewInsetsRequester.requestApplyInsets(v);
    }

    /**
     * Maps the listed integer codes to PorterDuff modes; any other value, including negatives,
     * returns defaultValue unchanged.
     */
    public static PorterDuff.Mode toPorterDuffMode(int value, PorterDuff.Mode defaultValue) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultValue;
        }
    }

    /**
     * Sets the view's tooltip text through appcompat's TooltipCompat: the platform tooltip from
     * API 26, appcompat's own long-click / hover tooltip below it. Empty or null text removes it.
     */
    public static void setTooltipText(View view, CharSequence tooltipText) {
        androidx.appcompat.widget.TooltipCompat.setTooltipText(view, tooltipText);
    }

    // ── Region 三级联动 Picker Dialog ──

    public static void showRegionPicker(Context ctx, String curProv, String curCity, String curDist, RegionCallback callback) {
        // Province names are the region JSON's top-level keys in the order its iterator yields
        // them; with no data or no keys the method returns without showing anything.
        JSONObject data = LoginChecker.loadRegionData(ctx);
        ArrayList<String> provinces = new ArrayList<>();

        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) provinces.add(keys.next());
        }
        if (provinces.isEmpty()) return;

        int pi = provinces.indexOf(curProv);
        // Selections live in one-element arrays so the listeners and confirm handler built below
        // can read and update them after this method returns. A current value not found in the
        // list gives indexOf -1, which selects index 0.
        int[] sel = {pi >= 0 ? pi : 0};

        ArrayList<String> cities = LoginChecker.getCities(ctx, provinces.get(sel[0]));
        int ci = cities.indexOf(curCity);
        int[] cSel = {ci >= 0 ? ci : 0};

        // With no cities, districts are looked up with an empty city name.
        ArrayList<String> districts = LoginChecker.getDistricts(ctx, provinces.get(sel[0]), cities.isEmpty() ? "" : cities.get(cSel[0]));
        int di = districts.indexOf(curDist);
        int[] dSel = {di >= 0 ? di : 0};

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int p = dpToPx(ctx, 16);
        layout.setPadding(p, p, p, 0);

        NumberPicker npProv = new NumberPicker(ctx);
        NumberPicker npCity = new NumberPicker(ctx);
        NumberPicker npDist = new NumberPicker(ctx);

        // Blocking descendant focus keeps each picker's inner text field from taking focus and
        // opening the keyboard; wrapping is off so scrolling stops at both ends.
        npProv.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npCity.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npDist.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        npProv.setWrapSelectorWheel(false);
        npCity.setWrapSelectorWheel(false);
        npDist.setWrapSelectorWheel(false);

        // Width 0 with weight 1 splits the row into three equal columns; the copies give each
        // picker its own params object.
        LinearLayout.LayoutParams lpProv = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        npProv.setLayoutParams(lpProv);
        npCity.setLayoutParams(new LinearLayout.LayoutParams(lpProv));
        npDist.setLayoutParams(new LinearLayout.LayoutParams(lpProv));

        layout.addView(npProv);
        layout.addView(npCity);
        layout.addView(npDist);

        // Refreshes the district column; the city updater chains into it
        RegionColumnUpdater districtUpdater = new RegionColumnUpdater(ctx, provinces, sel, cSel, dSel, npDist);
        // Both updaters receive the same sel and cSel arrays as the listeners below, and the
        // district updater also dSel, so every column reads one shared selection state.
        RegionColumnUpdater cityUpdater = new RegionColumnUpdater(ctx, provinces, sel, cSel, npCity, districtUpdater);

        // The range is set before the displayed values so NumberPicker sees an array whose length
        // fits max - min + 1.
        npProv.setMaxValue(provinces.size() - 1);
        npProv.setDisplayedValues(provinces.toArray(new String[0]));
        npProv.setValue(sel[0]);
        npProv.setOnValueChangedListener(new CascadeChangeListener(sel, cSel, cityUpdater, (byte) 1));

        // Math.max keeps the maximum at 0 when a list is empty.
        npCity.setMaxValue(Math.max(0, cities.size() - 1));
        npCity.setDisplayedValues(cities.isEmpty() ? new String[]{""} : cities.toArray(new String[0]));
        npCity.setValue(cSel[0]);
        npCity.setOnValueChangedListener(new CityChangeListener(cSel, districtUpdater));

        npDist.setMaxValue(Math.max(0, districts.size() - 1));
        npDist.setDisplayedValues(districts.isEmpty() ? new String[]{""} : districts.toArray(new String[0]));
        npDist.setValue(dSel[0]);
        npDist.setOnValueChangedListener(new IndexChangeListener(dSel, (byte) 1));

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
        builder.setTitle(R.string.sp_region);
        builder.setView(layout);
        // The confirm listener receives the same selection arrays, so it sees the indexes as they
        // stand when the user confirms.
        builder.setPositiveButton(R.string.mine_confirm, new RegionConfirmListener(provinces, sel, ctx, cSel, dSel, callback));
        builder.setNegativeButton(R.string.mine_cancel, null);
        builder.show();
    }

    /**
     * Returns the stored session token, or an empty string when none is saved.
     */
    public static String getToken(Context ctx) {
        String token = ctx.getApplicationContext()
                .getSharedPreferences("session", Context.MODE_PRIVATE)
                .getString("token", "");

        return token == null ? "" : token;
    }

    // ---- the same helpers under the names other screens use ----

    /** Stores the session of a login (token and role) and the in-memory token. */
    public static void saveSession(Context ctx, String token, String role) {
        ctx.getApplicationContext()
                .getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit()
                .putString("token", token)
                .putString("role", role == null ? "" : role)
                .commit();
        HttpApi.authToken = token;
    }

    public static void setupPage(Activity act) {
        applyEdgeToEdgePadding(act);
    }

    public static void setupWindow(Activity act) {
        applyEdgeToEdgePadding(act);
    }

    public static void applyStatusBar(Activity act) {
        applyEdgeToEdgePadding(act);
    }

    public static void setupStatusBar(Activity act) {
        applyEdgeToEdgePadding(act);
    }

    public static GradientDrawable roundBackground(View view, int color, float size) {
        return createCircleDrawable(view, color, size);
    }

    public static void styleTag(float cornerRadiusDp, int textColor, int bgColor, TextView tv, String text) {
        applyTagStyle(cornerRadiusDp, textColor, bgColor, tv, text);
    }
}
