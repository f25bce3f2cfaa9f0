/*
 * Serves three unrelated roles chosen by the constructor, reusing the same untyped fields for
 * each. Type 0 manages a View's background tint. It combines the resource tint (tintInfo), the
 * tint set by the app (supportTintInfo) and a scratch TintInfo (host) in updateBackgroundTint,
 * which every setter calls after changing state. Type 1 is one step of an order's buy-again loop
 * and always calls OrderListActivity.buyAgain with the next item index and the shared failures
 * list. Type 2 follows a rent payment request and, on success, starts the payment with the entered
 * rent details.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintInfo;

import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RentFeeActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** type 0：View 背景着色；1：再次购买的请求回调；2：房租缴费的请求回调 */
public final class ViewBackgroundTintHelper implements ResponseCallback, ErrorCallback, OrderCreateListener {
    /**
     * Holds the DrawableManager for type 0, the item name for type 1 and the bank name for type 2.
     */
    public final Object extra;
    /**
     * Holds the tinted View for type 0, the shared failures list for type 1 and the landlord name
     * for type 2.
     */
    public final Object view;
    /**
     * Holds a scratch TintInfo for type 0, created lazily in updateBackgroundTint, and the host
     * activity for types 1 and 2.
     */
    public Object host;
    /**
     * Holds the resource-derived tint for type 0, the items array for type 1 and the bank card for
     * type 2.
     */
    public Object tintInfo;
    /**
     * Holds the tint set through the setSupport methods for type 0, the order id for type 1 and
     * the monthly rent for type 2.
     */
    public Object supportTintInfo;
    /**
     * Holds the background resource id for type 0 (-1 when there is none), the current item index
     * for type 1 and the month count for type 2.
     */
    public int resId;
    public final byte type;


    public ViewBackgroundTintHelper(RentFeeActivity rentFeeActivity, String landlordName, String bankName,
                                    String bankCard, BigDecimal monthRent, int months) {
        this.type = 2;
        this.host = rentFeeActivity;
        this.view = landlordName;
        this.extra = bankName;
        this.tintInfo = bankCard;
        this.supportTintInfo = monthRent;
        this.resId = months;
    }

    public final void updateBackgroundTint() {
        View view = (View) this.view;
        // Nothing is tinted when the view has no background.
        Drawable background = view.getBackground();
        if (background != null) {
            Object obj = this.tintInfo;
            // When a resource tint exists, the tint list and mode that InsetsHelper reads from the
            // view are checked first. If either one is set, it wins and is applied through the
            // reused host TintInfo.
            if (obj != null) {
                TintInfo tintInfo = (TintInfo) this.host;
                if (tintInfo == null) {
                    TintInfo tintInfo2 = new TintInfo();
                    this.host = tintInfo2;
                    tintInfo = tintInfo2;
                }
                // The scratch object is cleared on every call so that values from an earlier call
                // do not carry over.
                tintInfo.mTintList = null;
                tintInfo.mHasTintList = false;
                tintInfo.mTintMode = null;
                tintInfo.mHasTintMode = false;
                ColorStateList backgroundTintList = InsetsHelper.getBackgroundTintList(view);
                if (backgroundTintList != null) {
                    tintInfo.mHasTintList = true;
                    tintInfo.mTintList = backgroundTintList;
                }
                PorterDuff.Mode backgroundTintMode = InsetsHelper.getBackgroundTintMode(view);
                if (backgroundTintMode != null) {
                    tintInfo.mHasTintMode = true;
                    tintInfo.mTintMode = backgroundTintMode;
                }
                if (tintInfo.mHasTintList || tintInfo.mHasTintMode) {
                    int[] drawableState = view.getDrawableState();
                    PorterDuff.Mode mode = DrawableManager.defaultMode;
                    DrawableLoader.applyTint(background, tintInfo, drawableState);
                    return;
                }
            }
            // Otherwise the tint set by the app wins over the resource tint, and only one of them
            // is applied.
            TintInfo tintInfo3 = (TintInfo) this.supportTintInfo;
            if (tintInfo3 != null) {
                int[] drawableState2 = view.getDrawableState();
                PorterDuff.Mode mode2 = DrawableManager.defaultMode;
                DrawableLoader.applyTint(background, tintInfo3, drawableState2);
                return;
            }
            TintInfo tintInfo4 = (TintInfo) this.tintInfo;
            if (tintInfo4 != null) {
                int[] drawableState3 = view.getDrawableState();
                PorterDuff.Mode mode3 = DrawableManager.defaultMode;
                DrawableLoader.applyTint(background, tintInfo4, drawableState3);
            }
        }
    }

    public final ColorStateList getSupportBackgroundTintList() {
        TintInfo tintInfo = (TintInfo) this.supportTintInfo;
        if (tintInfo != null) {
            return tintInfo.mTintList;
        }
        return null;
    }

    public final PorterDuff.Mode getSupportBackgroundTintMode() {
        TintInfo tintInfo = (TintInfo) this.supportTintInfo;
        if (tintInfo != null) {
            return tintInfo.mTintMode;
        }
        return null;
    }

    /**
     * Re-enables the submit button once the rent request finishes, so the user can submit again.
     */
    @Override
    public final void enableSubmit() {
        ((RentFeeActivity) host).submitButton.setEnabled(true);
    }

    /**
     * Reads up to three attributes from badgeAttrs. Index 0 is a background resource whose tint
     * list is looked up in the DrawableManager cache. Indexes 1 and 2 are a tint list and a tint
     * mode, and both are written to the view through InsetsHelper.
     */
    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        View view = (View) this.view;
        Context context = view.getContext();
        int[] iArr = StyleableIds3.badgeAttrs;
        CallbackHolder callbackHolderObtainStyledAttributes =
                CallbackHolder.obtainStyledAttributes(context, attributeSet, iArr, i, 0);
        TypedArray typedArray = (TypedArray) callbackHolderObtainStyledAttributes.map;
        View view2 = (View) this.view;

        androidx.core.view.ViewCompat.saveAttributeDataForStyleable(view2, view2.getContext(), iArr, attributeSet,
                (TypedArray) callbackHolderObtainStyledAttributes.map, i, 0);
        try {
            if (typedArray.hasValue(0)) {
                this.resId = typedArray.getResourceId(0, -1);
                DrawableManager drawableManager = (DrawableManager) this.extra;
                Context context2 = view.getContext();
                int i2 = this.resId;
                ColorStateList tintList;
                // Locks the manager because its cache is shared by every helper that uses the
                // singleton.
                synchronized (drawableManager) {
                    tintList = drawableManager.cache.getTintList(context2, i2);
                }
                if (tintList != null) {
                    setInternalBackgroundTint(tintList);
                }
            }
            if (typedArray.hasValue(1)) {
                ColorStateList colorStateListAttrColorStateList =
                        callbackHolderObtainStyledAttributes.getAttrColorStateList(1);
                InsetsHelper.setBackgroundTintList(view, colorStateListAttrColorStateList);
            }
            if (typedArray.hasValue(2)) {
                int i3 = typedArray.getInt(2, -1);
                PorterDuff.Mode modeParseTintMode = ViewUtils2.toPorterDuffMode(i3, null);
                InsetsHelper.setBackgroundTintMode(view, modeParseTintMode);
            }
        } finally {
            // The typed array is always recycled, even if a lookup throws.
            callbackHolderObtainStyledAttributes.recycleAttributes();
        }
    }

    @Override
    public final void onLoginExpired() {
        LoginChecker.toLogin((RentFeeActivity) host, R.string.fee_login_expired);
    }

    @Override
    public final void onResponse(int i, String s, JSONObject object) {
        OrderListActivity orderListActivity = (OrderListActivity) this.host;
        ArrayList failures = (ArrayList) this.view;
        // A non-200 result records the item name plus the server message, or a localized fallback
        // when the message is empty. A 200 adds nothing, and in both cases the loop moves on.
        if (i != 200) {
            failures.add(new StringBuilder().append((String) extra).append("\uff1a")
                    .append(TextUtils.isEmpty(s) ? orderListActivity.getString(R.string.order_buy_again_failed) : s)
                    .toString());
        }
        JSONArray items = (JSONArray) this.tintInfo;
        // The next index is the current one plus one, so after item 2 of 5 the next call handles
        // item 3.
        int next = resId + 1;
        String orderId = (String) this.supportTintInfo;
        orderListActivity.addGoodsToCart(items, next, orderId, failures);
    }

    /**
     * Forgets the background resource and its tint, leaving only a tint set by the app, if any, to
     * be applied.
     */
    public final void reset() {
        this.resId = -1;
        setInternalBackgroundTint(null);
        updateBackgroundTint();
    }

    /**
     * With no DrawableManager the resource tint comes out null, so any earlier resource tint is
     * dropped.
     */
    public final void setBackgroundResource(int i) {
        this.resId = i;
        DrawableManager drawableManager = (DrawableManager) this.extra;
        ColorStateList tintList;
        if (drawableManager != null) {
            Context context = ((View) this.view).getContext();
            synchronized (drawableManager) {
                tintList = drawableManager.cache.getTintList(context, i);
            }
        } else {
            tintList = null;
        }
        setInternalBackgroundTint(tintList);
        updateBackgroundTint();
    }

    public final void setInternalBackgroundTint(ColorStateList colorStateList) {
        // A null list removes the resource TintInfo entirely instead of storing null in it, so
        // updateBackgroundTint skips the resource tint.
        if (colorStateList != null) {
            TintInfo info = (TintInfo) this.tintInfo;
            if (info == null) {
                info = new TintInfo();
                this.tintInfo = info;
            }
            info.mTintList = colorStateList;
            info.mHasTintList = true;
        } else {
            this.tintInfo = null;
        }
        updateBackgroundTint();
    }

    /**
     * The list is marked as set even when it is null, and a non-null supportTintInfo still takes
     * priority over the resource tint in updateBackgroundTint.
     */
    public final void setSupportBackgroundTintList(ColorStateList colorStateList) {
        TintInfo info = (TintInfo) this.supportTintInfo;
        if (info == null) {
            info = new TintInfo();
            this.supportTintInfo = info;
        }
        info.mTintList = colorStateList;
        info.mHasTintList = true;
        updateBackgroundTint();
    }

    @Override
    public final void onLoginRequired() {
        onLoginExpired();
    }

    /** The rent order exists: the entered payee details are kept for the next visit. */
    @Override
    public final void onOrderCreated() {
        onSuccess();
    }

    public final void onSuccess() {
        // The payment parameters keep their insertion order. A null rent becomes an empty string,
        // and the rent is written without an exponent, so 1.5E+3 becomes 1500.
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("landlordName", (String) view);
        map.put("bankName", (String) extra);
        map.put("bankCard", (String) tintInfo);
        BigDecimal monthRent = (BigDecimal) this.supportTintInfo;
        map.put("monthRent", monthRent == null ? "" : monthRent.toPlainString());
        map.put("months", String.valueOf(resId));
        LoginChecker.startPayment("rent", map);
    }

    public final void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        TintInfo info = (TintInfo) this.supportTintInfo;
        if (info == null) {
            info = new TintInfo();
            this.supportTintInfo = info;
        }
        info.mTintMode = mode;
        info.mHasTintMode = true;
        updateBackgroundTint();
    }

    @Override
    public final void onError(String s) {
        // For type 1, an error is recorded like a failed response and the loop still moves on. Any
        // other type is handled as the rent request.
        switch (type) {
            case 1: {
                ArrayList failures = (ArrayList) this.view;
                failures.add((String) extra + "\uff1a" + s);
                OrderListActivity orderListActivity = (OrderListActivity) this.host;
                JSONArray items = (JSONArray) this.tintInfo;
                int next = resId + 1;
                String orderId = (String) this.supportTintInfo;
                orderListActivity.addGoodsToCart(items, next, orderId, failures);
                return;
            }
            default: {
                RentFeeActivity rentFeeActivity = (RentFeeActivity) this.host;
                // The button and the toast are skipped once the activity is finishing or
                // destroyed.
                if (!rentFeeActivity.isFinishing() && !rentFeeActivity.isDestroyed()) {
                    rentFeeActivity.submitButton.setEnabled(true);
                    ToastUtils.show(rentFeeActivity, s);
                }
                return;
            }
        }
    }

    public ViewBackgroundTintHelper(View view) {
        // Type 0 starts with no resource (-1) and uses the shared DrawableManager singleton.
        this.type = 0;
        this.resId = -1;
        this.view = view;
        this.extra = DrawableManager.getInstance();
    }

    public ViewBackgroundTintHelper(OrderListActivity orderListActivity, ArrayList failures, String itemName,
                                    JSONArray items, int index, String orderId) {
        this.type = 1;
        this.host = orderListActivity;
        this.view = failures;
        this.extra = itemName;
        this.tintInfo = items;
        this.resId = index;
        this.supportTintInfo = orderId;
    }
}
