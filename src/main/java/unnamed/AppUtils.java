/*
 * The second name under which screens reach the login, permission, colour and region helpers:
 * every member here hands on to its twin in LoginChecker. The three string helpers are the
 * Kotlin string functions (contains / indexOf / lastIndexOf with the default ignore-case flag)
 * used by the host-name check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Both login checks return LoginChecker.requireLogin's result unchanged, so callers branch on
     * exactly what it reports.
     */
    public static boolean checkLogin(Activity activity) {
        return LoginChecker.requireLogin(activity);
    }

    public static boolean ensureLoggedIn(Activity activity) {
        return LoginChecker.requireLogin(activity);
    }

    /**
     * These three names all make the same onLoginExpired call with the given message resource id,
     * so any of them behaves the same.
     */
    public static void handleLoginExpired(Context context, int msgResId) {
        LoginChecker.onLoginExpired(context, msgResId);
    }

    public static void showLoginExpired(Context context, int msgResId) {
        LoginChecker.onLoginExpired(context, msgResId);
    }

    public static void showLoginExpiredToast(Context context, int msgResId) {
        LoginChecker.onLoginExpired(context, msgResId);
    }

    /**
     * All five navigation names below lead to the one LoginChecker.toLogin call with no added
     * checks.
     */
    public static void navigateToLogin(Context context) {
        LoginChecker.toLogin(context);
    }

    public static void onSessionExpired(Context context) {
        LoginChecker.toLogin(context);
    }

    public static void redirectToLogin(Context context) {
        LoginChecker.toLogin(context);
    }

    public static void startLogin(Context context) {
        LoginChecker.toLogin(context);
    }

    public static void toLogin(Context context) {
        LoginChecker.toLogin(context);
    }

    /**
     * The permission result is LoginChecker's value passed through, so callers compare it as that
     * method defines.
     */
    public static int checkPermission(Context context, String permission) {
        return LoginChecker.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        LoginChecker.requestPermissions(activity, permissions, requestCode);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return LoginChecker.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return LoginChecker.getDrawable(context, resId);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return LoginChecker.loadDrawable(context, resId);
    }

    public static String lookupProvince(Context context, String province) {
        return LoginChecker.lookupProvince(context, province);
    }

    public static String lookupRegion(Context context, String province, String city, String district) {
        return LoginChecker.lookupRegion(context, province, city, district);
    }

    /**
     * feeInfo and listener are typed Object and passed on as they are; any cast to a concrete type
     * happens inside LoginChecker.createOrder.
     */
    public static void createFeeOrder(Activity activity, Object feeInfo, String category, int year,
                                      String amount, JSONObject extras, Object listener) {
        LoginChecker.createOrder(activity, feeInfo, category, year, amount, extras, listener);
    }

    /**
     * Arguments keep the same order as distanceToFurthestCorner: touch x and y first, then the
     * view's width and height.
     */
    public static float farthestCornerDistance(float x, float y, int width, int height) {
        return LoginChecker.distanceToFurthestCorner(x, y, width, height);
    }

    /**
     * The match is case-sensitive, and a null text or other throws NullPointerException from
     * String.contains.
     */
    public static boolean contains(String text, String other) {
        return text.contains(other);
    }

    /**
     * The search is case-sensitive and runs forward from startIndex: indexOf("a.b.c", '.', 2, 0)
     * skips the dot at 1 and returns 3.
     */
    public static int indexOf(String text, char c, int startIndex, int mask) {
        return text.indexOf(c, startIndex);
    }

    /**
     * The search runs backward from startIndex: lastIndexOf("a.b.c", '.', 2, 0) ignores the dot at
     * 3 and returns 1, and it returns -1 when no match lies at or before startIndex.
     */
    public static int lastIndexOf(String text, char c, int startIndex, int mask) {
        return text.lastIndexOf(c, startIndex);
    }
}
