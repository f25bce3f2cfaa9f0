/*
 * Session and login helpers shared by every screen: requireLogin sends a signed-out user to
 * LoginActivity, onLoginExpired / toLogin clear the "session" preferences and restart at the login
 * screen. Besides those it holds the small static helpers the callers reach through this class:
 * permissions, theme-aware colours and drawables, the region table read from assets/region.json,
 * the living-fee order creation and fee-preference saving, and a few library helpers (profile
 * versions, segment lookup, reveal radius, icon clickability).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.normenex.huibujia.LoginActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LoginChecker {

    /** Baseline profile format versions, chosen by SDK level (see AssetLoader). */
    public static final byte[] SDK_24_VERSION = {48, 48, 49, 0};
    public static final byte[] SDK_26_VERSION = {48, 48, 53, 0};
    public static final byte[] SDK_27_VERSION = {48, 48, 57, 0};
    public static final byte[] SDK_28_VERSION = {48, 49, 48, 0};
    public static final byte[] SDK_31_VERSION = {48, 49, 53, 0};

    /** The region table, read once from assets/region.json. */
    private static JSONObject regionCache;

    private LoginChecker() {
    }

    // ---- login ----

    /** True when a token is stored; otherwise opens LoginActivity and returns false. */
    public static boolean requireLogin(Activity activity) {
        if (!ViewUtils2.getToken(activity).isEmpty()) return true;
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    /** Toasts the message, clears the session and restarts at the login screen. */
    public static void onLoginExpired(Context context, int msgResId) {
        if (context == null) return;
        ToastUtils.show(context, msgResId);
        toLogin(context);
    }

    /** Same as onLoginExpired(context, msgResId). */
    public static void toLogin(Context context, int msgResId) {
        onLoginExpired(context, msgResId);
    }

    /** Clears the session and opens LoginActivity as a new task, closing every other screen. */
    public static void toLogin(Context context) {
        if (context == null) return;
        ViewUtils2.clearSession(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---- permissions, colours, drawables ----

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** The colour as a state list, so selector colours keep their states. */
    public static ColorStateList getColor(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    // ---- regions: {province: {code, cities: {city: {code, districts: {district: code}}}}} ----

    public static JSONObject loadRegionData(Context context) {
        if (regionCache != null) return regionCache;
        try (InputStream in = context.getAssets().open("region.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            regionCache = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
        return regionCache;
    }

    public static JSONObject loadRegions(Context context) {
        return loadRegionData(context);
    }

    private static JSONObject citiesOf(Context context, String province) {
        JSONObject data = loadRegionData(context);
        JSONObject p = data == null ? null : data.optJSONObject(province == null ? "" : province);
        return p == null ? null : p.optJSONObject("cities");
    }

    public static ArrayList<String> getCities(Context context, Object province) {
        ArrayList<String> list = new ArrayList<>();
        JSONObject cities = citiesOf(context, (String) province);
        if (cities != null) {
            Iterator<String> it = cities.keys();
            while (it.hasNext()) list.add(it.next());
        }
        return list;
    }

    public static ArrayList<String> getDistricts(Context context, Object province, String city) {
        ArrayList<String> list = new ArrayList<>();
        JSONObject cities = citiesOf(context, (String) province);
        JSONObject c = cities == null ? null : cities.optJSONObject(city == null ? "" : city);
        JSONObject districts = c == null ? null : c.optJSONObject("districts");
        if (districts != null) {
            Iterator<String> it = districts.keys();
            while (it.hasNext()) list.add(it.next());
        }
        return list;
    }

    /** The province's code, or "" when unknown. */
    public static String lookupProvince(Context context, String province) {
        JSONObject data = loadRegionData(context);
        JSONObject p = data == null || province == null ? null : data.optJSONObject(province);
        return p == null ? "" : p.optString("code", "");
    }

    /** The city's code (the area id the server keeps), or "" when unknown. */
    public static String lookupRegion(Context context, String province, String city, String district) {
        JSONObject cities = citiesOf(context, province);
        JSONObject c = cities == null || city == null ? null : cities.optJSONObject(city);
        return c == null ? "" : c.optString("code", "");
    }

    /** {province name, city name} for a province code and a city (or district) code; "" when unknown. */
    public static String[] resolveRegionNames(Context context, Object provinceId, Object areaId) {
        String[] names = {"", ""};
        JSONObject data = loadRegionData(context);
        if (data == null) return names;
        String pid = provinceId == null ? "" : String.valueOf(provinceId);
        String aid = areaId == null ? "" : String.valueOf(areaId);
        Iterator<String> pk = data.keys();
        while (pk.hasNext()) {
            String pName = pk.next();
            JSONObject p = data.optJSONObject(pName);
            if (p == null || pid.isEmpty() || !pid.equals(p.optString("code"))) continue;
            names[0] = pName;
            JSONObject cities = p.optJSONObject("cities");
            if (cities == null || aid.isEmpty()) break;
            Iterator<String> ck = cities.keys();
            while (ck.hasNext()) {
                String cName = ck.next();
                JSONObject c = cities.optJSONObject(cName);
                if (c == null) continue;
                JSONObject districts = c.optJSONObject("districts");
                if (aid.equals(c.optString("code")) || (districts != null && hasValue(districts, aid))) {
                    names[1] = cName;
                    break;
                }
            }
            break;
        }
        return names;
    }

    public static String[] getRegionNames(Context context, String provinceId, String areaId) {
        return resolveRegionNames(context, provinceId, areaId);
    }

    private static boolean hasValue(JSONObject obj, String value) {
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            if (value.equals(obj.optString(it.next()))) return true;
        }
        return false;
    }

    // ---- living-fee orders and preferences ----

    /**
     * Creates a living-fee order for the room in feeInfo (a BundleUtil): category, year, amount
     * and the category's extra fields. The answer goes to CallbackHolder kind 4, which on success
     * asks for the hosted cashier page and reports back to listener.
     */
    public static void createOrder(Activity activity, Object feeInfo, String category, Object year,
                                   String amount, JSONObject extras, Object listener) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("category_code", category);
        if (feeInfo instanceof BundleUtil) {
            BundleUtil room = (BundleUtil) feeInfo;
            params.put("room_id", String.valueOf(room.roomId));
            params.put("community_id", String.valueOf(room.communityId));
        }
        params.put("pay_year", String.valueOf(year));
        params.put("pay_amount", amount);
        params.put("extra", extras == null ? "{}" : extras.toString());
        HttpApi.submitParams("/api/property-pay/create-order", params,
                new CallbackHolder(listener, activity, amount, (byte) 4, false));
    }

    /** The meter-fee order: like createOrder, with the category id of the fee category. */
    public static void submitMeterFee(Activity activity, Object feeParams, Object categoryId, int year,
                                      String amount, JSONObject extras, Object listener) {
        createOrder(activity, feeParams, String.valueOf(categoryId), year, amount, extras, listener);
    }

    /** Saves the last meter number for a category, so the next visit fills it in. */
    public static void startFeeQuery(String categoryCode, LinkedHashMap values) {
        saveFeePreference(categoryCode, values);
    }

    /** Saves the last entered payment form of a category (e.g. the rent payee). */
    public static void startPayment(String categoryCode, LinkedHashMap values) {
        saveFeePreference(categoryCode, values);
    }

    private static void saveFeePreference(String categoryCode, Map<?, ?> values) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("kind", "form");
        params.put("category_code", categoryCode);
        if (values != null) {
            for (Map.Entry<?, ?> e : values.entrySet()) params.put(String.valueOf(e.getKey()), e.getValue());
        }
        // The saved form only pre-fills the next visit, so its answer needs no handling.
        HttpApi.submitParams("/api/user-fee-preference", params, null);
    }

    // ---- library helpers ----

    /**
     * Index of the segment that holds byte pos (okio's segment lookup) in a segmented byte string:
     * a binary search of its public directory (cumulative end offsets) over its segment count.
     * The string is read through its fields by name, so this class does not depend on the copy.
     */
    public static int segment(Object bytes, int pos) {
        int[] directory;
        int count;
        try {
            directory = (int[]) bytes.getClass().getField("directory").get(bytes);
            count = ((Object[]) bytes.getClass().getField("segments").get(bytes)).length;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a segmented byte string", e);
        }
        int i = Arrays.binarySearch(directory, 0, count, pos + 1);
        return i >= 0 ? i : ~i;
    }

    /** Distance from (x, y) to the furthest corner of a width x height box at the origin. */
    public static float distanceToFurthestCorner(float x, float y, int width, int height) {
        float d1 = (float) Math.hypot(x, y);
        float d2 = (float) Math.hypot(width - x, y);
        float d3 = (float) Math.hypot(width - x, height - y);
        float d4 = (float) Math.hypot(x, height - y);
        return Math.max(Math.max(d1, d2), Math.max(d3, d4));
    }

    /** Makes an end/start icon clickable only when it has listeners. */
    public static void updateIconClickable(CheckableImageButton icon, View.OnLongClickListener longClick) {
        boolean clickable = icon.hasOnClickListeners();
        boolean longClickable = longClick != null;
        boolean focusable = clickable || longClickable;
        icon.setFocusable(focusable);
        icon.setClickable(clickable);
        icon.setPressable(clickable);
        icon.setLongClickable(longClickable);
        ViewCompat.setImportantForAccessibility(icon, focusable
                ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /** The font's metadata buffer, handed on unchanged to the metadata holder. */
    public static MappedByteBuffer readMetadata(MappedByteBuffer buffer) {
        return buffer;
    }
}
