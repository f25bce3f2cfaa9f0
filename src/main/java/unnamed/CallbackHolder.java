/*
 * Splits one class into unrelated roles chosen by the constructor and the kind byte, with host,
 * map and items as untyped slots whose meaning each constructor fixes. The Context constructor
 * behind getInstance builds a process-wide singleton. It discovers startup Initializer classes from
 * a Bundle, creates them depth-first after their dependencies, and caches the results in map. The
 * byte constructor prepares fragment bookkeeping: items is the ordered list of added fragments and
 * map is the active set keyed by who. Other constructors wrap a TypedArray for attribute lookups,
 * feed the response switch in onResult and onError, or report sizes and padding from an
 * ExtendedFloatingActionButton.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.normenex.huibujia.AfterSaleDetailActivity;
import com.normenex.huibujia.MineActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopDeliverySettingActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Shared holder whose behaviour depends on {@link #kind}: response callbacks,
 * fragment bookkeeping, startup initializers, styled attribute access and
 * size/content adapters all keep their state in {@link #host}, {@link #map}
 * and {@link #items}.
 */
public final class CallbackHolder implements ResponseCallback, CancelListener, LoginHandler, ClipContentSource {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile CallbackHolder sInstance;
    public static CallbackHolder sFallbackInstance;
    /**
     * Monitor for the slow path of getInstance; the static initializer assigns it.
     */
    public static final Object LOCK;
    /**
     * Selects the branch taken in onResult and onError. The Context constructor sets 0, the
     * TypedArray wrapper 12 and the LocationManager form 13; other values come from callers.
     */
    public final byte kind;
    /**
     * Depending on the constructor this holds added fragments, discovered initializer classes, a
     * lazily made TypedValue or a per-callback payload.
     */
    public Object items;
    public Object map;
    public Object host;

    /**
     * Kind 10 leaves every slot null. Every other kind gets an empty ArrayList in items and an
     * empty HashMap in map, which is the shape addFragment and addActive cast to.
     */
    public CallbackHolder(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 10:
                return;
            default:
                this.items = new ArrayList<>();
                this.map = new HashMap<>();
                return;
        }
    }

    public final void releasePermission() {
    }

    /**
     * Throws UnsupportedClassVersionError on API 29 and above and returns silently below it.
     */
    public static void requireLegacyApi() {
        if (Build.VERSION.SDK_INT >= 29)
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
    }

    /**
     * Keeps the application context rather than the one passed in, so the singleton never holds on
     * to a caller's shorter-lived context.
     */
    public CallbackHolder(Context context) {
        this.kind = 0;
        this.host = context.getApplicationContext();
        this.items = new HashSet();
        this.map = new HashMap();
    }

    /**
     * The first, unlocked null check skips the lock once the instance exists. The second check
     * inside the lock stops two racing threads from each constructing one.
     */
    public static CallbackHolder getInstance(Context context) {
        if (sInstance == null)
            synchronized (CallbackHolder.LOCK) {
                if (sInstance == null)
                    sInstance = new CallbackHolder(context);
            }
        return sInstance;
    }

    /**
     * Duplicates are detected with ArrayList.contains, so equals decides. A duplicate goes to
     * throwIllegalState with the "Fragment already added: " prefix. Otherwise the fragment is
     * appended under the list's own lock and flagged added.
     */
    public final void addFragment(BaseFragment fragment) {
        if (!((ArrayList) this.items).contains(fragment)) {
            synchronized ((ArrayList) this.items) {
                ((ArrayList) this.items).add(fragment);
            }
            fragment.added = true;
            return;
        }
        throw new IllegalStateException("Fragment already added: " + fragment);
    }

    /**
     * Keeps each bundle key whose string value equals the androidx_startup resource string, loads
     * it as a class and records it in items if it implements androidx.startup.Initializer. All recorded
     * classes then share one in-progress set. A null bundle does nothing, and an unknown class
     * name is rethrown as InitializationException.
     */
    public final void discoverComponents(Bundle bundle) {
        HashSet discovered = (HashSet) this.items;
        String startupValue = ((Context) this.host).getString(R.string.androidx_startup);
        if (bundle != null) {
            HashSet initializing = new HashSet();
            try {
                for (String key : bundle.keySet()) {
                    if (startupValue.equals(bundle.getString(key, null))) {
                        Class<?> clazz = Class.forName(key);
                        if (androidx.startup.Initializer.class.isAssignableFrom(clazz)) {
                            discovered.add(clazz);
                        }
                    }
                }
                // Walks everything in items, including classes recorded by earlier calls; those
                // are already in map and come back without being recreated.
                for (Class<?> clazz : (HashSet<Class<?>>) discovered) {
                    initializeComponent(clazz, initializing);
                }
            } catch (ClassNotFoundException classNotFoundException) {
                throw new InitializationException(classNotFoundException);
            }
        }
    }

    /**
     * dependencies holds the classes being created on the current call chain, so meeting one again
     * means a cycle. Example: A depends on B and B on A. A enters the set, then B, and B's
     * dependency A is found in the set and throws IllegalStateException. Because that happens
     * inside A's creation try, it surfaces wrapped in InitializationException.
     */
    public final Object initializeComponent(Class<?> clazz, HashSet<Class<?>> dependencies) {
        HashMap<Class<?>, Object> componentMap = (HashMap<Class<?>, Object>) this.map;
        boolean bool = androidx.core.os.TraceCompat.isEnabled();
        try {
            if (bool)
                Trace.beginSection(clazz.getSimpleName());
            if (!dependencies.contains(clazz)) {
                if (!componentMap.containsKey(clazz)) {
                    dependencies.add(clazz);
                    try {
                        // Needs an accessible no-argument constructor. A failure here, in
                        // dependencies() or in create() is rethrown as InitializationException.
                        androidx.startup.Initializer component = (androidx.startup.Initializer) clazz.getDeclaredConstructor().newInstance();
                        List dependencyList = component.dependencies();
                        if (!dependencyList.isEmpty())
                            for (Class<?> dep : (List<Class<?>>) dependencyList) {
                                // Dependencies are created before this component's create runs, so
                                // their results are already in map.
                                if (!componentMap.containsKey(dep))
                                    initializeComponent(dep, dependencies);
                            }
                        Object result = component.create((Context) this.host);
                        // Leaves the in-progress set only after create succeeds, then caches the
                        // result so every later call returns the same object.
                        dependencies.remove(clazz);
                        componentMap.put(clazz, result);
                        return result;
                    } catch (Throwable t) {
                        throw new InitializationException(t);
                    }
                }
                return componentMap.get(clazz);
            }
            throw new IllegalStateException("Cannot initialize " + clazz.getName() + ". Cycle detected.");
        } finally {
            Trace.endSection();
        }
    }

    /**
     * A who that removeActive cleared maps to null and so gives null, the same as an unknown who.
     */
    public final BaseFragment getActiveFragment(String who) {
        FragmentStateEntry stateManager = (FragmentStateEntry) ((HashMap) this.map).get(who);
        return (stateManager != null) ? stateManager.fragment : null;
    }

    /**
     * Searches depth-first. A top-level fragment whose who matches is returned; otherwise the
     * search descends into that fragment's childManager store. The first hit wins and the result
     * is null when nothing matches.
     */
    public final BaseFragment findFragmentRecursive(String who) {
        for (FragmentStateEntry stateManager : (Collection<FragmentStateEntry>) ((HashMap) this.map).values()) {
            // Null values are the placeholders left by removeActive.
            if (stateManager != null) {
                BaseFragment fragment = stateManager.fragment;
                if (!who.equals(fragment.who))
                    fragment = fragment.childManager.fragmentStore.findFragmentRecursive(who);
                if (fragment != null)
                    return fragment;
            }
        }
        return null;
    }

    /**
     * Returns a fresh list, so callers can change it without affecting map; the null placeholders
     * are left out.
     */
    public final ArrayList getActiveFragments() {
        ArrayList<FragmentStateEntry> arrayList = new ArrayList<>();
        for (FragmentStateEntry stateManager : (Collection<FragmentStateEntry>) ((HashMap) this.map).values()) {
            if (stateManager != null)
                arrayList.add(stateManager);
        }
        return arrayList;
    }

    /**
     * Copies under the list's lock so callers can iterate while addFragment appends. An empty list
     * returns the shared immutable empty list without locking.
     */
    public final List copyAddedFragments() {
        if (((ArrayList) this.items).isEmpty())
            return Collections.emptyList();
        synchronized ((ArrayList) this.items) {
            return new ArrayList<>((ArrayList) this.items);
        }
    }

    /**
     * Keeps the first non-null entry for a who and ignores later ones. A null placeholder from
     * removeActive counts as absent and is replaced.
     */
    public final void addActive(FragmentStateEntry stateManager) {
        BaseFragment baseFragment = stateManager.fragment;
        if (((HashMap) this.map).get(baseFragment.who) != null)
            return;
        ((HashMap<String, FragmentStateEntry>) this.map).put(baseFragment.who, stateManager);
        if (Log.isLoggable("FragmentManager", 2))
            Log.v("FragmentManager", "Added fragment to active set " + baseFragment);
    }

    /**
     * Stores null under who instead of removing the key. Fragments with retainInstance are first
     * dropped from the RetainedFragmentState in host. The log line is written only when a real
     * entry was replaced.
     */
    public final void removeActive(FragmentStateEntry stateManager) {
        BaseFragment baseFragment = stateManager.fragment;
        if (baseFragment.retainInstance)
            ((RetainedFragmentState) this.host).removeRetainedFragment(baseFragment);
        if (((HashMap<String, FragmentStateEntry>) this.map).put(baseFragment.who, null) != null && Log.isLoggable("FragmentManager", 2))
            Log.v("FragmentManager", "Removed fragment from active set " + baseFragment);
    }

    /**
     * Slot order differs from the four-argument constructor: first goes to map, second to items
     * and third to host.
     */
    public CallbackHolder(Object first, Object second, Object third, byte kind, boolean flag) {
        this.kind = kind;
        this.map = first;
        this.items = second;
        this.host = third;
    }

    /**
     * Resolves a non-zero resource id through AppUtils.getColorStateList with the host context. It
     * falls back to the TypedArray when the attribute is absent, is not a reference (id 0), or the
     * helper returns null.
     */
    public final ColorStateList getAttrColorStateList(int index) {
        TypedArray typedArray = (TypedArray) this.map;
        if (typedArray.hasValue(index)) {
            int i = typedArray.getResourceId(index, 0);
            if (i != 0) {
                ColorStateList colorStateList = AppUtils.getColorStateList((Context) this.host, i);
                if (colorStateList != null)
                    return colorStateList;
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * A non-zero resource id always goes through AppUtils.getDrawable, and that result is returned
     * even if null. Only an absent or non-reference attribute is decoded by the TypedArray itself.
     */
    public final Drawable getAttrDrawable(int index) {
        TypedArray typedArray = (TypedArray) this.map;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0)
                return AppUtils.getDrawable((Context) this.host, resourceId);
        }
        return typedArray.getDrawable(index);
    }

    /**
     * First goes to host, second to map and third to items; the response callbacks read these
     * slots per kind as onResult shows.
     */
    public CallbackHolder(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.host = first;
        this.map = second;
        this.items = third;
    }

    /**
     * Wraps the new TypedArray as kind 12. The caller must call recycleAttributes when finished
     * and must not use the getters after that.
     */
    public static CallbackHolder obtainStyledAttributes(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new CallbackHolder(context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes));
    }

    public CallbackHolder(Context context, TypedArray typedArray) {
        this.kind = 12;
        this.host = context;
        this.map = typedArray;
    }

    public final void recycleAttributes() {
        ((TypedArray) this.map).recycle();
    }

    /**
     * Kind 13: host is the Context, map the LocationManager and items a new TwilightState.
     */
    public CallbackHolder(Context context, LocationManager locationManager) {
        this.kind = 13;
        this.items = new TwilightState();
        this.host = context;
        this.map = locationManager;
    }

    static {
        LOCK = new Object();
    }

    /**
     * Unlike getAttrDrawable, returns null for an absent or non-reference attribute and never asks
     * the TypedArray. It loads through the shared DrawableManager cache while holding that
     * manager's lock; index is reused to hold the resource id.
     */
    public final Drawable getAttrDrawableCompat(int index) {
        Drawable drawable = null;
        if (((TypedArray) this.map).hasValue(index)) {
            index = ((TypedArray) this.map).getResourceId(index, 0);
            if (index != 0) {
                DrawableManager drawableManager = DrawableManager.getInstance();
                Context context = (Context) this.host;
                synchronized (drawableManager) {
                    drawable = drawableManager.cache.getDrawable(context, index);
                }
            }
        }
        return drawable;
    }

    /**
     * Returns null for a non-reference attribute or a restricted context. Otherwise it loads
     * through FontResources, reusing one TypedValue kept in items and created on first use.
     */
    public final Typeface getAttrFont(int index, int style, FontCallback fontCallback) {
        index = ((TypedArray) this.map).getResourceId(index, 0);
        if (index != 0) {
            TypedValue typedValue = (TypedValue) this.items;
            TypedValue typedValue1 = typedValue;
            if (typedValue == null) {
                typedValue1 = new TypedValue();
                this.items = typedValue1;
            }
            Context context = (Context) this.host;
            if (!context.isRestricted())
                return androidx.core.content.res.ResourcesCompat.getFont(context, index, typedValue1, style, fontCallback);
        }
        return null;
    }

    /**
     * Dispatches on kind, and each branch reads its own slots. Kinds 1, 7, 9 and the default
     * return early when their activity is finishing or destroyed, and kind 8 when its fragment is
     * no longer added, so late responses never touch a dead screen.
     */
    @Override
    public final void onResponse(int statusCode, String message, JSONObject json) {
        switch (this.kind) {
            case 1:
                // host is the activity, map the success toast text and items the fallback error
                // text. On 200 it shows the toast and requests the detail again by afterSaleId to
                // refresh it.
                AfterSaleDetailActivity ctx = (AfterSaleDetailActivity) this.host;
                if (ctx.isFinishing() || ctx.isDestroyed()) return;
                if (statusCode == 200) {
                    ToastUtils.show(ctx, (String) this.map);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("afterSaleId", String.valueOf(ctx.afterSaleId));
                    HttpApi.submitForm("/api/after-sale/detail", params,
                            new ApiCallbackHandler(ctx, (byte) 2));
                } else {
                    ToastUtils.show(ctx, TextUtils.isEmpty(message) ? (String) this.items : message);
                }
                break;
            case 4:
                // map is the listener, items the hosting BaseActivity and host the payment amount.
                // 401 and 403 ask for login. Any other non-200 status reports the server message,
                // or a fixed fallback when that message is null or empty.
                ErrorCallback cb = (ErrorCallback) this.map;
                if (statusCode == 401 || statusCode == 403) cb.onLoginExpired();
                else if (statusCode != 200) cb.onError(message != null && !message.isEmpty() ? message : "\u521b\u5efa\u8ba2\u5355\u5931\u8d25");
                else {
                    JSONObject data = HttpApi.getDataObject(json);
                    // A missing data object or order_no gives an empty string, which is treated as
                    // failure.
                    String orderNo = data == null ? "" : data.optString("order_no", "");
                    if (orderNo.isEmpty()) cb.onError("\u521b\u5efa\u8ba2\u5355\u5931\u8d25");
                    else {
                        // After telling the listener, chains the pre-order request with the new
                        // order number, an empty selected_type and the amount; LinkedHashMap keeps
                        // the parameters in insertion order.
                        cb.onOrderCreated();
                        BaseActivity host = (BaseActivity) this.items;
                        String payAmount = (String) this.host;
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("order_no", orderNo);
                        params.put("selected_type", "");
                        params.put("pay_amount", payAmount);
                        HttpApi.submitParams("/api/property-pay/hosting-pre-order",
                                params, new TaggedHandler(cb, host, (byte) 11, false));
                    }
                }
                break;
            case 7:
                // map is the new nickname and items the edit dialog. On success it stores and
                // shows the name, closes the dialog and toasts. The failure path calls isEmpty on
                // message, so it expects a non-null message.
                MineActivity activity7 = (MineActivity) this.host;
                if (activity7.isFinishing() || activity7.isDestroyed()) return;
                if (statusCode == 200) {
                    activity7.statusText = (String) this.map;
                    activity7.nicknameView.setText((String) this.map);
                    ((androidx.appcompat.app.AlertDialog) this.items).dismiss();
                    ToastUtils.show(activity7, R.string.mine_nickname_success);
                } else {
                    ToastUtils.show(activity7, message.isEmpty() ? activity7.getString(R.string.mine_nickname_failed) : message);
                }
                break;
            case 8:
                // Same flow as kind 7 for MineFragment, storing the name in selectedTab and using
                // requireContext for toasts.
                MineFragment fragment8 = (MineFragment) this.host;
                if (!fragment8.isAdded()) return;
                if (statusCode == 200) {
                    fragment8.statusText = (String) this.map;
                    fragment8.nicknameView.setText((String) this.map);
                    ((androidx.appcompat.app.AlertDialog) this.items).dismiss();
                    ToastUtils.show(fragment8.requireContext(), R.string.mine_nickname_success);
                } else {
                    ToastUtils.show(fragment8.requireContext(), message.isEmpty() ? fragment8.getString(R.string.mine_nickname_failed) : message);
                }
                break;
            case 9:
                // map is the password dialog and items the value passed to submitPayment. Both
                // 401/403 and 200 close the dialog if it is showing; 200 then calls submitPayment.
                Dialog dialog = (Dialog) this.map;
                OrderPayActivity activity9 = (OrderPayActivity) this.host;
                if (activity9.isFinishing() || activity9.isDestroyed()) return;
                if (statusCode == 401 || statusCode == 403) {
                    if (dialog.isShowing()) dialog.dismiss();
                    AppUtils.handleLoginExpired(activity9, R.string.order_pay_login_expired);
                } else if (statusCode == 200) {
                    if (dialog.isShowing()) dialog.dismiss();
                    activity9.submitPayment((String) this.items);
                } else {
                    // Any other status empties passwordInput and runs refreshTask so the entry
                    // starts over. When data.needSetPassword is true, the error view shows the
                    // not-set text and a second dialog wires DialogClickHandler kind 6, holding
                    // this and the password dialog. Otherwise the error view shows the server
                    // message or the wrong-password text.
                    JSONObject data = HttpApi.getDataObject(json);
                    StringBuilder input = activity9.passwordInput;
                    if (input != null) input.setLength(0);
                    InputRefreshTask refreshTask = activity9.refreshTask;
                    if (refreshTask != null) refreshTask.run();
                    TextView tv = (TextView) dialog.findViewById(R.id.tvPasswordError);
                    if (data != null && data.optBoolean("needSetPassword", false)) {
                        if (tv != null) tv.setText(R.string.pay_password_not_set);
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity9);
                        builder.setTitle(R.string.order_pay_tip_title);
                        builder.setMessage(R.string.pay_password_set_prompt);
                        builder.setPositiveButton(R.string.pay_password_go_set,
                                new DialogClickHandler(this, dialog, (byte) 6));
                        builder.setNegativeButton(R.string.order_pay_cancel, null);
                        builder.show();
                    } else if (tv != null) {
                        tv.setText(message.isEmpty() ? activity9.getString(R.string.pay_password_wrong) : message);
                    }
                }
                break;
            default:
                // host is the delivery-settings activity, map the free-shipping threshold and
                // items the default freight. Failure calls resetSaveButton and toasts. Success
                // sends the update with empty values replaced by "0": a threshold of "" and a
                // freight of "5" send freeShippingThreshold "0" and defaultFreight "5".
                ShopDeliverySettingActivity dsActivity = (ShopDeliverySettingActivity) this.host;
                if (dsActivity.isFinishing() || dsActivity.isDestroyed()) return;
                if (statusCode != 200) {
                    dsActivity.resetSaveButton();
                    ToastUtils.show(dsActivity, TextUtils.isEmpty(message) ? dsActivity.getString(R.string.ds_save_failed) : message);
                } else {
                    String threshold = (String) this.map;
                    String freight = (String) this.items;
                    HashMap<String, String> body = new HashMap<>();
                    body.put("freeShippingThreshold", TextUtils.isEmpty(threshold) ? "0" : threshold);
                    body.put("defaultFreight", TextUtils.isEmpty(freight) ? "0" : freight);
                    HttpApi.submitParams("/api/merchant/shop/update-delivery-settings",
                            body, new ShopSettingsCallback(dsActivity, (byte) 2));
                }
                break;
        }
    }

    /**
     * Counterpart for requests that fail without a status, using the same kind dispatch and
     * lifecycle checks. Kind 4 forwards message to its listener and the others mostly toast it.
     */
    @Override
    public final void onError(String message) {
        switch (this.kind) {
            case 1:
                AfterSaleDetailActivity ctx = (AfterSaleDetailActivity) this.host;
                if (ctx.isFinishing() || ctx.isDestroyed()) return;
                ToastUtils.show(ctx, message);
                break;
            case 4:
                ((ErrorCallback) this.map).onError(message);
                break;
            case 7:
                MineActivity act = (MineActivity) this.host;
                if (!act.isFinishing() && !act.isDestroyed())
                    ToastUtils.show(act, message);
                break;
            case 8:
                MineFragment fr = (MineFragment) this.host;
                if (fr.isAdded()) ToastUtils.show(fr.requireContext(), message);
                break;
            // Resets the password entry as the failure path of onResult does, but always shows the
            // verify-failed text rather than message.
            case 9:
                OrderPayActivity pay = (OrderPayActivity) this.host;
                if (pay.isFinishing() || pay.isDestroyed()) return;
                StringBuilder input = pay.passwordInput;
                if (input != null) input.setLength(0);
                InputRefreshTask refreshTask = pay.refreshTask;
                if (refreshTask != null) refreshTask.run();
                TextView err = (TextView) ((Dialog) this.map).findViewById(R.id.tvPasswordError);
                if (err != null)
                    err.setText(R.string.pay_password_verify_failed);
                break;
            default:
                ShopDeliverySettingActivity ds = (ShopDeliverySettingActivity) this.host;
                if (ds.isFinishing() || ds.isDestroyed()) return;
                ds.resetSaveButton();
                ToastUtils.show(ds, message);
                break;
        }
    }

    /**
     * map is the animating view, items its parent and host the pending operation. The animation is
     * stopped and the parent's transition for the view is ended before the operation completes, so
     * completion runs with the view already released.
     */
    @Override
    public final void onCancel() {
        View view = (View) this.map;
        view.clearAnimation();
        ((ViewGroup) this.items).endViewTransition(view);
        ((PendingOperation) this.host).complete();
    }

    /**
     * In the content-source role, host holds the content Uri, map the link Uri and items the
     * ClipDescription; getPayload always returns null.
     */
    @Override
    public final Uri getContentUri() {
        return (Uri) this.host;
    }

    /**
     * The button's H value decides the result. -1 asks the IntegralCheckCallback in map, 0 or -2
     * use the measured height of the MeasuredSize view in items, and any other value is returned
     * as is. For example, H 120 returns 120.
     */
    @Override
    public final int getHeight() {
        int height = FabSize.originalHeight((ExtendedFloatingActionButton) this.host);
        if (height == -1) {
            return ((LoginHandler) this.map).getHeight();
        }
        if (height != 0 && height != -2) {
            return height;
        }
        return ((DefaultSize) this.items).view.getMeasuredHeight();
    }

    @Override
    public final int getPaddingEnd() {
        return FabSize.paddingEnd((ExtendedFloatingActionButton) this.host);
    }

    @Override
    public final ClipDescription getDescription() {
        return (ClipDescription) this.items;
    }

    @Override
    public final int getPaddingStart() {
        return FabSize.paddingStart((ExtendedFloatingActionButton) this.host);
    }

    @Override
    public final Object getPayload() {
        return null;
    }

    @Override
    public final Uri getLinkUri() {
        return (Uri) this.map;
    }

    /**
     * Same rule as getHeight applied to the button's G value, with MeasuredSize.getWidth as the
     * measured fallback.
     */
    @Override
    public final int getWidth() {
        int width = FabSize.originalWidth((ExtendedFloatingActionButton) this.host);
        if (width == -1) {
            return ((LoginHandler) this.map).getWidth();
        }
        if (width != 0 && width != -2) {
            return width;
        }
        return ((DefaultSize) this.items).getTargetWidth();
    }

    /**
     * Values other than 0 pass through unchanged, so -1 becomes MATCH_PARENT. For example, G 0 and
     * H 80 give a width of -2 and a height of 80.
     */
    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.host;
        int width = FabSize.originalWidth(button);
        int height = FabSize.originalHeight(button);
        // 0 means "not set yet", so fall back to WRAP_CONTENT
        return new ViewGroup.LayoutParams(width == 0 ? -2 : width, height != 0 ? height : -2);
    }
}
