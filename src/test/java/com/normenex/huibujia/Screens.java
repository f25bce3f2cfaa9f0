/*
 * Screen steps the job tests share: open the screen a screen started, find and tap a view by its
 * text, and settle the HTTP calls a step makes.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

final class Screens {

    private Screens() {
    }

    /** Builds the screen that from started, which must be of type. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        TestServer.settle();
        return screen;
    }

    static boolean shows(Activity in, String text) {
        return shows(in.getWindow().getDecorView(), text);
    }

    static boolean shows(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        return !found.isEmpty();
    }

    static void tap(Activity in, String text) {
        tap(in.getWindow().getDecorView(), text);
    }

    /** Clicks the shown view showing exactly text (or its nearest clickable parent). */
    static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        assertFalse("no view shows " + text, found.isEmpty());
        View target = found.get(0);
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        TestServer.settle();
    }

    /** Collects the shown text views (not fields) showing exactly text. */
    static void find(View v, String text, List<View> out) {
        if (v.isShown() && v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
        }
    }
}
