/*
 * The Run command's launcher (not a test: surefire's default includes skip it; run it by name,
 * see README). Starts the stub server, opens LoginActivity under Robolectric, plays the steps given
 * in -Dsteps (separated by ';'), follows each screen the app starts, then prints the visible text of
 * the screen and saves a screenshot as target/run-screen.png.
 *
 * Steps:  type <viewId> <text>   types into an EditText (@code = the last SMS code of the phone
 *                                 typed before; no text empties it)
 *         type dialog[#n|#hint] <text>  types into a dialog's first field, its n-th, or the one
 *                                 whose hint holds hint (the dialog on top first, then those under it)
 *         click <viewId>         clicks a view (in the dialogs showing first, top one first)
 *         tap <text>             clicks the view that shows this text, or the link within a text
 *                                 (in the dialogs showing first, top one first)
 *         end                    scrolls the list to its end, where it loads its next page
 *         pull                   pulls the list down, which refreshes it
 *         scan <text>            shows the scan screen's camera a QR code of text (ScanCameraStandIn)
 *         wait <seconds>         lets that much time pass on the main looper (animations, delays)
 *         pick <file>            answers the app's last request to the system (a picker) with this
 *                                 file as a picker's content:// Uri (its name, size and type), and
 *                                 waits until the screen's own threads have handled it
 *         back                   presses back (a finished screen hands its result to the one under it)
 *                                 A screen covered by another is paused and stopped; it is restarted
 *                                 and resumed when it comes back to the front, as on Android.
 *         restart                starts the app again (LoginActivity), keeping its data
 *         session <token> [role] stores this token (and role, default user) in the session, as an
 *                                 earlier sign-in would
 *         location <lat> <lng>   grants the location permission (answering a screen that asks) and
 *                                 gives the device this position
 */
package com.normenex.huibujia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
    /** Each open screen's lifecycle, which covering it and bringing it back drive. */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The last request the app sent to the system (a picker), which the pick step answers. */
    private Intent asked;
    private String lastPhone = "";

    @Test
    public void run() throws Exception {
        TestServer.start();
        current = open(LoginActivity.class, null);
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
        for (View dialog : dialogViews()) System.out.println("dialog: " + visibleText(dialog, new ArrayList<>()));
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/run-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private void play(String step) throws Exception {
        String[] parts = step.split(" ", 3);
        switch (parts[0]) {
            case "type": {
                String text = parts.length < 3 ? "" : parts[2].equals("@code") ? TestServer.lastSmsCode(lastPhone) : parts[2];
                EditText field = parts[1].startsWith("dialog") ? dialogField(parts[1]) : (EditText) find(id(parts[1]));
                field.setText(text);
                if (text.matches("\\d{11}")) lastPhone = text;
                break;
            }
            case "click":
                find(id(parts[1])).performClick();
                break;
            case "tap": {
                List<View> places = dialogViews();
                places.add(current.getWindow().getDecorView());
                for (View place : places) if (tap(place, step.substring(4).trim())) break;
                break;
            }
            case "end":
            case "pull": {
                SmartRefreshLayout list = refreshLayout(current.getWindow().getDecorView());
                if (list == null) throw new IllegalArgumentException("no list to page or pull on this screen");
                if (parts[0].equals("end")) {
                    scrollToEnd(list);
                    list.autoLoadMore();
                } else {
                    list.autoRefresh();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                TestServer.settle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                break;
            }
            case "scan":
                ScanCameraStandIn.show((ScanActivity) current, step.substring(5).trim());
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
                break;
            case "pick": {
                Set<Thread> before = Thread.getAllStackTraces().keySet();
                shadowOf(current).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Picked.uri(new File(parts[1]))));
                awaitThreads(before);
                break;
            }
            case "back":
                current.onBackPressed();
                break;
            case "restart":
                current = open(LoginActivity.class, null);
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
                // A screen already asking gets the answer a user's "allow" gives.
                org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
                if (request != null) current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
                shadowOf(Looper.getMainLooper()).idle();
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
                controllers.get(done).pause();
                controllers.get(current).restart();
                try {
                    shadowOf(current).receiveResult(startedWith.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                controllers.get(current).resume();
                controllers.remove(done).stop().destroy();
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
                Activity covered = current;
                controllers.get(covered).pause();
                current = open(type, next);
                startedWith.put(current, next);
                // a screen that finished as it started the next one is gone; one covered stays under it
                if (covered.isFinishing()) controllers.remove(covered).stop().destroy();
                else under.push(controllers.get(covered).stop().get());
                TestServer.settle();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Creates, starts and resumes a screen, keeping its lifecycle. */
    private Activity open(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The windows of the current screen's dialogs that show, the top one first. */
    private List<View> dialogViews() {
        List<View> views = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && owner == current) views.add(0, dialog.getWindow().getDecorView());
        }
        return views;
    }

    /** The view with this id in the dialogs showing (top one first), else on the screen. */
    private View find(int id) {
        for (View dialog : dialogViews()) {
            if (dialog.findViewById(id) != null) return dialog.findViewById(id);
        }
        return current.findViewById(id);
    }

    /** dialog: a dialog's first field; dialog#n its n-th; dialog#hint the one whose hint holds hint. */
    private EditText dialogField(String spec) {
        String which = spec.contains("#") ? spec.substring(spec.indexOf('#') + 1) : "1";
        for (View dialog : dialogViews()) {
            List<EditText> fields = fields(dialog, new ArrayList<>());
            if (which.matches("\\d+")) {
                if (fields.size() >= Integer.parseInt(which)) return fields.get(Integer.parseInt(which) - 1);
                continue;
            }
            for (EditText field : fields) {
                if (field.getHint() != null && field.getHint().toString().contains(which)) return field;
            }
        }
        throw new IllegalArgumentException("no such field in the dialogs showing: " + spec);
    }

    private static List<EditText> fields(View view, List<EditText> out) {
        if (!view.isShown()) return out;
        if (view instanceof EditText) out.add((EditText) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fields(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The first list on the screen that a user can pull or page (SmartRefreshLayout), or null. */
    private static SmartRefreshLayout refreshLayout(View view) {
        if (!view.isShown()) return null;
        if (view instanceof SmartRefreshLayout) return (SmartRefreshLayout) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SmartRefreshLayout found = refreshLayout(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls the list's content to its last row, as a user's swipes up do. */
    private static void scrollToEnd(View view) {
        if (view instanceof ScrollView || view instanceof NestedScrollView) {
            view.scrollTo(0, ((ViewGroup) view).getChildAt(0).getHeight()); // the view stops at its last row
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Waits until the current screen's own executors have run what they were given and the threads
     * started since before have ended (10 s each at most); the settle after the step then runs what
     * they posted to the main thread.
     */
    private void awaitThreads(Set<Thread> before) throws Exception {
        for (Class<?> type = current.getClass(); type != Activity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!ExecutorService.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                ((ExecutorService) field.get(current)).submit(() -> { }).get(10, TimeUnit.SECONDS);
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10_000);
        }
        TestServer.settle();
    }

    /**
     * The picker's documents provider: the picked file under content://runapp.picker/<name>,
     * answering its name, size and type and opening it, as a real picker's provider does.
     */
    public static final class Picked extends ContentProvider {
        private static Picked provider;
        private File file;

        static Uri uri(File file) {
            if (provider == null) provider = Robolectric.buildContentProvider(Picked.class).create("runapp.picker").get();
            provider.file = file;
            return Uri.parse("content://runapp.picker/" + Uri.encode(file.getName()));
        }

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {file.getName(), file.length()});
            return cursor;
        }

        @Override public String getType(Uri uri) {
            return URLConnection.guessContentTypeFromName(file.getName());
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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
