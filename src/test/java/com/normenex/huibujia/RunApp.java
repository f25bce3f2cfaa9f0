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
 *                                 (in the dialog on top first, if one is showing); type dialog
 *                                 <text> types into the dialog's first field
 *         scan <text>            shows the scan screen's camera a QR code of text (ScanCameraStandIn)
 *         wait <seconds>         lets that much time pass on the main looper (animations, delays)
 *         pick <file>            answers the app's last request to the system (a picker) with this file
 *         back                   presses back (a finished screen hands its result to the one under it)
 *         restart                starts the app again (LoginActivity), keeping its data
 *         session <token> [role] stores this token (and role, default user) in the session, as an
 *                                 earlier sign-in would
 *         location <lat> <lng>   grants the location permission and gives the device this position
 */
package com.normenex.huibujia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class RunApp {

    private Activity current;
    /** The screens under the current one, and the intent each screen was started with. */
    private final Deque<Activity> under = new ArrayDeque<>();
    private final Map<Activity, Intent> startedWith = new HashMap<>();
    /** The last request the app sent to the system (a picker), which the pick step answers. */
    private Intent asked;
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
        if (dialogView() != null) System.out.println("dialog: " + visibleText(dialogView(), new ArrayList<>()));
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
                EditText field = parts[1].equals("dialog") ? firstEdit(dialogView()) : current.findViewById(id(parts[1]));
                field.setText(text);
                if (text.matches("\\d{11}")) lastPhone = text;
                break;
            }
            case "click": {
                View inDialog = dialogView() == null ? null : dialogView().findViewById(id(parts[1]));
                (inDialog != null ? inDialog : current.findViewById(id(parts[1]))).performClick();
                break;
            }
            case "tap":
                if (dialogView() == null || !tap(dialogView(), step.substring(4).trim())) {
                    tap(current.getWindow().getDecorView(), step.substring(4).trim());
                }
                break;
            case "scan":
                ScanCameraStandIn.show((ScanActivity) current, step.substring(5).trim());
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
                break;
            case "pick":
                shadowOf(current).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(parts[1]))));
                break;
            case "back":
                current.onBackPressed();
                break;
            case "restart":
                current = Robolectric.buildActivity(LoginActivity.class).setup().get();
                break;
            case "session":
                current.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("token", parts[1])
                        .putString("role", parts.length > 2 ? parts[2] : "user").commit();
                break;
            case "location": {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(parts[1]));
                fix.setLongitude(Double.parseDouble(parts[2]));
                fix.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) current.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /**
     * Opens each screen the current one started, as Android would; a screen that finishes hands
     * its result back to the one under it.
     */
    private void follow() {
        while (true) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null && current.isFinishing() && !under.isEmpty()) {
                Activity done = current;
                current = under.pop();
                try {
                    shadowOf(current).receiveResult(startedWith.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                TestServer.settle();
                continue;
            }
            if (next == null) return;
            if (next.getComponent() == null) {
                System.out.println("(asks the system: " + next.getAction() + " " + next.getDataString() + ")");
                asked = next;
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                under.push(current);
                current = Robolectric.buildActivity(type, next).setup().get();
                startedWith.put(current, next);
                TestServer.settle();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The window of the dialog on top, or null. */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static EditText firstEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** An id of the app, or of the platform with the "android:" prefix (android:button1, a dialog's OK). */
    private int id(String name) {
        String pkg = name.startsWith("android:") ? "android" : "com.normenex.huibujia";
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name.substring(name.indexOf(':') + 1), "id", pkg);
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
                while (!target.isClickable() && target.getParent() instanceof View) {
                    if (target.getParent() instanceof AdapterView) {
                        // a list's row (a list dialog's item): the list takes the click
                        AdapterView<?> list = (AdapterView<?>) target.getParent();
                        int row = list.getPositionForView(target);
                        return list.performItemClick(target, row, list.getItemIdAtPosition(row));
                    }
                    target = (View) target.getParent();
                }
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
