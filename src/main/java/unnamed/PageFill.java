/*
 * Serves two unrelated roles that share the four fields. As a complex color, parseFromXml parses a
 * gradient or selector resource and wraps either a built Shader or a ColorStateList with its
 * default color, and isStateful reports whether state changes matter. As a callback, the type byte
 * picks which activity receives network results. onResponse and onError route to the
 * after-sale list, order list or order detail screen, while onUploadFailed and onUploaded always
 * treat the target as a PromoterApplyActivity. The list and detail paths first check that the
 * activity is neither finishing nor destroyed.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.core.content.res.ColorStateListInflaterCompat;

import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.PromoterApplyActivity;
import com.normenex.huibujia.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PageFill implements ResponseCallback, ResultCallback {
    /**
     * 0 marks the color role. In onResponse and onError, 1 selects the after-sale list, 2 the
     * order list, and any other value the order detail screen.
     */
    public final byte type;
    /**
     * Holds the Shader in the color role, or null for a selector. For callbacks it holds the int[]
     * of fallback message ids, the JSONArray of items to buy again, or the byte[] whose length is
     * reported as the uploaded file size.
     */
    public final Object data;
    /**
     * The ColorStateList in the color role, otherwise the activity the result is delivered to.
     */
    public final Object target;
    /**
     * Default color in the color role; otherwise the string id toasted on success, the index of
     * the item just bought again, or the image slot, where 0 means the front side.
     */
    public int value;

    /**
     * Color-role constructor. parseFromXml passes either a shader with a null list, or a null shader
     * with a list and its default color.
     */
    public PageFill(final Shader shader, final ColorStateList colorStateList, final int color) {
        this.type = 0;
        this.data = shader;
        this.target = colorStateList;
        this.value = color;
    }

    public PageFill(final BaseActivity activity, final Object data, final int value, final byte type) {
        this.type = type;
        this.target = activity;
        this.data = data;
        this.value = value;
    }

    public PageFill(final BaseActivity activity, final int value, final int[] messageIds, final byte type) {
        this.type = type;
        this.target = activity;
        this.value = value;
        this.data = messageIds;
    }

    /**
     * Parses a color resource whose root tag is gradient or selector; any other root tag, or a
     * file with no start tag, throws XmlPullParserException.
     */
    public static PageFill parseFromXml(final Resources resources, final int id, final Resources.Theme theme) throws IOException, XmlPullParserException {
        final XmlResourceParser xml = resources.getXml(id);
        final AttributeSet attributeSet = Xml.asAttributeSet(xml);
        // Skips prolog events until the first START_TAG (2); reaching END_DOCUMENT (1) first means
        // the resource has no root element.
        while (true) {
            final int next = xml.next();
            if (next == 2) {
                break;
            }
            if (next == 1) {
                throw new XmlPullParserException("No start tag found");
            }
        }
        final String name = xml.getName();
        if (!name.equals("gradient")) {
            if (!name.equals("selector")) {
                throw new XmlPullParserException(xml.getPositionDescription() + ": unsupported complex color tag " + name);
            }
            // Selectors are handed to ColorStateListInflaterCompat, and the list's default color is kept so
            // a caller needing one plain color has it.
            final ColorStateList colorStateList = ColorStateListInflaterCompat.createFromXmlInner(resources, xml, attributeSet, theme);
            return new PageFill(null, colorStateList, colorStateList.getDefaultColor());
        }
        final String name2 = xml.getName();
        if (!name2.equals("gradient")) {
            throw new XmlPullParserException(xml.getPositionDescription() + ": invalid gradient color tag " + name2);
        }
        // Root attributes are resolved against the theme. Each value below is read only when the
        // android-namespace attribute is present, so an absent one stays 0 or 0.0.
        final TypedArray typedArray = ViewUtils2.obtainAttributes(resources, theme, attributeSet, androidx.core.R.styleable.GradientColor);
        float float1;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null) {
            float1 = typedArray.getFloat(8, 0.0f);
        }
        else {
            float1 = 0.0f;
        }
        float float2;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null) {
            float2 = typedArray.getFloat(9, 0.0f);
        }
        else {
            float2 = 0.0f;
        }
        float float3;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null) {
            float3 = typedArray.getFloat(10, 0.0f);
        }
        else {
            float3 = 0.0f;
        }
        float float4;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null) {
            float4 = typedArray.getFloat(11, 0.0f);
        }
        else {
            float4 = 0.0f;
        }
        float float5;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null) {
            float5 = typedArray.getFloat(3, 0.0f);
        }
        else {
            float5 = 0.0f;
        }
        float float6;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null) {
            float6 = typedArray.getFloat(4, 0.0f);
        }
        else {
            float6 = 0.0f;
        }
        int int1;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null) {
            int1 = typedArray.getInt(2, 0);
        }
        else {
            int1 = 0;
        }
        int color;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null) {
            color = typedArray.getColor(0, 0);
        }
        else {
            color = 0;
        }
        // Kept separately because 0 is a valid center color, so the color value alone cannot tell
        // whether a three-stop gradient was asked for.
        final boolean hasCenterColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null;
        int color2;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null) {
            color2 = typedArray.getColor(7, 0);
        }
        else {
            color2 = 0;
        }
        int color3;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null) {
            color3 = typedArray.getColor(1, 0);
        }
        else {
            color3 = 0;
        }
        int int2;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null) {
            int2 = typedArray.getInt(6, 0);
        }
        else {
            int2 = 0;
        }
        float float7;
        if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null) {
            float7 = typedArray.getFloat(5, 0.0f);
        }
        else {
            float7 = 0.0f;
        }
        // Recycled before the child loop, because each item obtains its own TypedArray from the
        // same AttributeSet, which follows the parser to each child tag.
        typedArray.recycle();
        // Items must sit one level below the gradient tag. The loop ends at END_DOCUMENT or at an
        // END_TAG shallower than that level, which is the closing gradient tag.
        final int innerDepth = xml.getDepth() + 1;
        final XmlPullParser parser = xml;
        final ArrayList offsets = new ArrayList<>(20);
        final ArrayList colors = new ArrayList<>(20);
        while (true) {
            final int next = parser.next();
            if (next == 1) {
                break;
            }
            final int depth = parser.getDepth();
            if (depth < innerDepth && next == 3) {
                break;
            }
            if (next == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                final TypedArray itemArray = ViewUtils2.obtainAttributes(resources, theme, attributeSet, androidx.core.R.styleable.GradientColorItem);
                final boolean hasColor = itemArray.hasValue(0);
                final boolean hasOffset = itemArray.hasValue(1);
                // Both attributes are mandatory; an item with only a color fails the whole inflate
                // rather than being skipped.
                if (!hasColor || !hasOffset) {
                    throw new XmlPullParserException(parser.getPositionDescription()
                            + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                }
                final int itemColor = itemArray.getColor(0, 0);
                final float offset = itemArray.getFloat(1, 0.0f);
                itemArray.recycle();
                // colors and offsets are appended in step, so index i in each list belongs to the
                // same item, in document order.
                colors.add(Integer.valueOf(itemColor));
                offsets.add(Float.valueOf(offset));
            }
        }
        TaggedHandler taggedHandler;
        // Item children win over the root colors: a gradient with two items and a centerColor is
        // built from the two items alone.
        if (colors.size() > 0) {
            taggedHandler = new TaggedHandler(colors, offsets);
        }
        else {
            taggedHandler = null;
        }
        if (taggedHandler == null) {
            if (hasCenterColor) {
                taggedHandler = new TaggedHandler(color, color2, color3);
            }
            else {
                taggedHandler = new TaggedHandler(color, color3);
            }
        }
        final Shader shader;
        // type 1 is radial, 2 is sweep and any other value is linear. tileMode 1 maps to REPEAT, 2
        // to MIRROR and anything else to CLAMP; the sweep shader takes no tile mode and uses only
        // centerX and centerY.
        if (int1 != 1) {
            shader = int1 != 2
                    ? new LinearGradient(float1, float2, float3, float4, (int[]) taggedHandler.primary, (float[]) taggedHandler.secondary,
                    int2 != 1 ? int2 != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT)
                    : new SweepGradient(float5, float6, (int[]) taggedHandler.primary, (float[]) taggedHandler.secondary);
        }
        else {
            // A missing gradientRadius reads as 0.0, so a radial gradient must set a positive
            // radius or inflate throws.
            if (float7 <= 0.0f) {
                throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
            }
            shader = new RadialGradient(float5, float6, float7, (int[]) taggedHandler.primary, (float[]) taggedHandler.secondary,
                    int2 != 1 ? int2 != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
        }
        return new PageFill(shader, null, 0);
    }

    @Override
    public final void onResponse(final int code, String s, final JSONObject jsonObject) {
        final byte type = this.type;
        final Object data = this.data;
        final Object target = this.target;
        switch (type) {
            case 1: {
                final MerchantAfterSaleListActivity merchantAfterSaleListActivity = (MerchantAfterSaleListActivity) target;
                // Results can arrive after the screen has closed, so the UI is touched only while
                // the activity is alive.
                if (!merchantAfterSaleListActivity.isFinishing() && !merchantAfterSaleListActivity.isDestroyed()) {
                    if (code == 200) {
                        // value is a string resource id here. After the reload, the after-sale
                        // statistics are requested again through a handler tagged 25.
                        ToastUtils.show(merchantAfterSaleListActivity, this.value);
                        merchantAfterSaleListActivity.reloadList();
                        HttpApi.submitForm("/api/merchant/after-sale/statistics", null, new ApiCallbackHandler(merchantAfterSaleListActivity, (byte) 25));
                    }
                    else {
                        // An empty server message falls back to the first fallback id; with an
                        // empty id array, s stays empty and is shown as it is.
                        if (TextUtils.isEmpty(s)) {
                            final int[] messageIds = (int[]) data;
                            if (messageIds.length > 0) {
                                s = merchantAfterSaleListActivity.getString(messageIds[0]);
                            }
                        }
                        ToastUtils.show(merchantAfterSaleListActivity, s);
                    }
                }
                return;
            }
            case 2: {
                final MerchantOrderListActivity merchantOrderListActivity = (MerchantOrderListActivity) target;
                if (!merchantOrderListActivity.isFinishing() && !merchantOrderListActivity.isDestroyed()) {
                    if (code == 200) {
                        ToastUtils.show(merchantOrderListActivity, this.value);
                        merchantOrderListActivity.reload();
                    }
                    else {
                        if (TextUtils.isEmpty(s)) {
                            final int[] messageIds = (int[]) data;
                            if (messageIds.length > 0) {
                                s = merchantOrderListActivity.getString(messageIds[0]);
                            }
                        }
                        ToastUtils.show(merchantOrderListActivity, s);
                    }
                }
                return;
            }
            default: {
                // Every type other than 1 and 2 lands here and expects an OrderDetailActivity
                // target with a JSONArray in data.
                final OrderDetailActivity orderDetailActivity = (OrderDetailActivity) target;
                if (!orderDetailActivity.isFinishing() && !orderDetailActivity.isDestroyed()) {
                    if (code != 200) {
                        // Any code other than 200 shows the server text, or
                        // R.string.order_buy_again_failed when that text is empty.
                        ToastUtils.show(orderDetailActivity,
                                TextUtils.isEmpty(s) ? orderDetailActivity.getString(R.string.order_buy_again_failed) : s);
                    }
                    else {
                        final JSONArray array = (JSONArray) data;
                        // Passes the following index on: with value 2, addGoodsToCart receives the array
                        // and 3.
                        final int nextIndex = this.value + 1;
                        orderDetailActivity.addGoodsToCart(array, nextIndex);
                    }
                }
                return;
            }
        }
    }

    /**
     * Ignores both the type and s, and always toasts the upload-failed string on the promoter
     * screen.
     */
    @Override
    public final void onUploadFailed(final String s) {
        ToastUtils.show((PromoterApplyActivity) this.target, R.string.pp_upload_failed);
    }

    /**
     * Returns true only when no shader was built and the ColorStateList exists and varies by
     * state. A gradient result is always reported as not stateful.
     */
    public final boolean isStateful() {
        if ((Shader) this.data == null) {
            final ColorStateList colorStateList = (ColorStateList) this.target;
            if (colorStateList != null && colorStateList.isStateful()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same type routing as onResponse but shows s unchanged, with no fallback text.
     */
    @Override
    public final void onError(String s) {
        final byte type = this.type;
        final Object target = this.target;
        switch (type) {
            case 1: {
                final Activity activity = (MerchantAfterSaleListActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, s);
                }
                return;
            }
            case 2: {
                final Activity activity2 = (MerchantOrderListActivity) target;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    ToastUtils.show(activity2, s);
                }
                return;
            }
            default: {
                final Activity activity3 = (OrderDetailActivity) target;
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    ToastUtils.show(activity3, s);
                }
                return;
            }
        }
    }

    @Override
    public final void onUploaded(final String s, final String s2) {
        // Builds the metadata for one uploaded file. The file key s doubles as the name, size is
        // the byte length of data, and uploadTime is in whole seconds, so 2,500 ms becomes 2.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("file_key", s);
            jsonObject.put("viewpath", s2);
            jsonObject.put("name", s);
            jsonObject.put("size", ((byte[]) this.data).length);
            jsonObject.put("uploadTime", System.currentTimeMillis() / 1000L);
        }
        catch (JSONException ex) {}
        final int index = this.value;
        final PromoterApplyActivity promoterApplyActivity = (PromoterApplyActivity) this.target;
        // value 0 stores the info as the front image and refreshes the front view with slot 0; any
        // other value goes to the back image with slot 1.
        if (index == 0) {
            promoterApplyActivity.frontImageInfo = jsonObject;
            promoterApplyActivity.showIdImage(promoterApplyActivity.idFrontImage, promoterApplyActivity.idFrontHint, s2, 0);
        }
        else {
            promoterApplyActivity.backImageInfo = jsonObject;
            promoterApplyActivity.showIdImage(promoterApplyActivity.idBackImage, promoterApplyActivity.idBackHint, s2, 1);
        }
    }
}
