/*
 * The Run command's launcher (not a test: surefire's default includes skip it; run it by name,
 * see README). Starts the stub server, opens LoginActivity under Robolectric, plays the steps given
 * in -Dsteps (separated by ';'), follows each screen the app starts, then prints the visible text of
 * the screen and saves a screenshot as target/run-screen.png.
 *
 * Steps:  type <viewId> <text>   types into an EditText (@code = the last SMS code of the phone
 *                                 typed before)
 *         click <viewId>         clicks a view (in the dialog showing, if it has one)
 *         tap <text>             clicks the view that shows this text, or the link within a text
 *                                 (in the dialog showing, if any, first)
 *         back                   presses back
 *         restart                starts the app again (LoginActivity), keeping its data
 *         session <token>        stores this token in the session, as an earlier sign-in would
 */
package com.normenex.huibujia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class RunApp {

    private Activity current;
    private String lastPhone = "";

    @Test
    public void run() throws Exception {
        TestServer.start();
        current = Robolectric.buildActivity(LoginActivity.class).setup().get();
        follow();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            play(step);
            TestServer.settle();
            follow();
        }
        System.out.println("== " + current.getClass().getSimpleName() + " ==");
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (String text : visibleText(current.getWindow().getDecorView(), new ArrayList<>())) {
            System.out.println(text);
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog --");
            for (String text : visibleText(dialog.getWindow().getDecorView(), new ArrayList<>())) System.out.println(text);
        }
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/run-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private void play(String step) {
        String[] parts = step.split(" ", 3);
        switch (parts[0]) {
            case "type": {
                String text = parts[2].equals("@code") ? TestServer.lastSmsCode(lastPhone) : parts[2];
                EditText field = current.findViewById(id(parts[1]));
                field.setText(text);
                if (text.matches("\\d{11}")) lastPhone = text;
                break;
            }
            case "click": {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                View inDialog = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id(parts[1]));
                (inDialog != null ? inDialog : current.findViewById(id(parts[1]))).performClick();
                break;
            }
            case "tap": {
                // A dialog the screen shows is tapped first (confirm dialogs, pickers, keypads).
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                String text = step.substring(4).trim();
                if (dialog == null || !dialog.isShowing() || !tap(dialog.getWindow().getDecorView(), text)) {
                    tap(current.getWindow().getDecorView(), text);
                }
                break;
            }
            case "back":
                current.onBackPressed();
                break;
            case "restart":
                current = Robolectric.buildActivity(LoginActivity.class).setup().get();
                break;
            case "session":
                current.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("token", parts[1]).commit();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** Opens each screen the current one started, as Android would. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(current).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.normenex.huibujia");
    }

    private boolean tap(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            int at = shown.toString().indexOf(text);
            if (at >= 0 && shown instanceof Spanned) {
                ClickableSpan[] links = ((Spanned) shown).getSpans(at, at + text.length(), ClickableSpan.class);
                if (links.length > 0) {
                    links[0].onClick(view);
                    return true;
                }
            }
            if (shown.toString().equals(text)) {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                target.performClick();
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static List<String> visibleText(View view, List<String> out) {
        if (!view.isShown()) return out;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) out.add(shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleText(group.getChildAt(i), out);
        }
        return out;
    }
}
