/*
 * Shows a merchant's qualification images: the front and back of an ID card and a business
 * license. onCreate stops early if the login check fails. Otherwise it binds each image with its
 * empty-state text and puts a click listener on each of the three frames. As its last step it
 * requests shop-view. showImageOrPlaceholder switches one image/placeholder pair depending on
 * whether a URL is present. showFullscreenImage opens a tap-to-dismiss fullscreen preview.
 * extractImageUrl reads an image URL from a JSON field that may be either an array of image
 * objects or a plain string.
 */
package com.normenex.huibujia;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ImageClickListener;
import unnamed.ApiResponseDispatcher;
import unnamed.ImageLoader;
import unnamed.DismissClickListener;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.LoginChecker;

// 店铺资质查看：展示身份证正反面 + 营业执照
public class ShopAttestationActivity extends BaseActivity
{
    public static final int DEFAULT_FLAG = 0;

    public ImageView idFrontView;
    public ImageView idBackView;
    public ImageView licenseView;
    public TextView idFrontEmptyText;
    public TextView idBackEmptyText;
    public TextView licenseEmptyText;
    /**
     * URLs start as empty strings rather than null, so the TextUtils.isEmpty checks treat an unset
     * image as "no image" from the start.
     */
    public String idFrontUrl = "";
    public String idBackUrl = "";
    public String licenseUrl = "";

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the login check fails, no layout is set and no request is sent; the activity is
        // left to whatever LoginChecker does.
        if (!LoginChecker.requireLogin(this))
        {
            return;
        }

        setContentView(R.layout.activity_shop_attestation);
        ViewUtils2.applyEdgeToEdgePadding(this);

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        idFrontView = (ImageView) findViewById(R.id.ivIdFront);
        idBackView = (ImageView) findViewById(R.id.ivIdBack);
        licenseView = (ImageView) findViewById(R.id.ivLicense);
        idFrontEmptyText = (TextView) findViewById(R.id.tvIdFrontEmpty);
        idBackEmptyText = (TextView) findViewById(R.id.tvIdBackEmpty);
        licenseEmptyText = (TextView) findViewById(R.id.tvLicenseEmpty);

        // All three frames share the ImageClickListener class; only the byte (0, 1 or 2) tells the
        // three frames apart.
        findViewById(R.id.flIdFront).setOnClickListener(new ImageClickListener(this, (byte) 0));
        findViewById(R.id.flIdBack).setOnClickListener(new ImageClickListener(this, (byte) 1));
        findViewById(R.id.flLicense).setOnClickListener(new ImageClickListener(this, (byte) 2));

        // The request goes out only after every view is bound, so a response handler never meets
        // unbound fields.
        HttpApi.submitForm("/api/merchant/shop/shop-view", null, new ApiResponseDispatcher(this, (byte) 24));
    }

    public final void showImageOrPlaceholder(ImageView image, TextView emptyView, String url)
    {
        // Null and empty URLs both count as missing: the image is removed from layout (GONE) and
        // the text placeholder is shown in its place.
        if (TextUtils.isEmpty(url))
        {
            image.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            image.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // The first argument to ImageLoader.load is the display width in pixels, for example
            // 1080 on a 1080-pixel-wide screen.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            ImageLoader.load(screenWidth, 0, image, url);
        }
    }

    public final void showFullscreenImage(String url)
    {
        // With no URL no dialog is created, so a tap on a missing image does nothing here.
        if (TextUtils.isEmpty(url))
        {
            return;
        }

        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // The dialog theme fills the screen and the view fills the dialog, so FIT_CENTER scales
        // the picture to fit while keeping its aspect ratio, on a black background.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ImageLoader.load(screenWidth, 0, image, url);
        // A tap on the picture goes to a DismissClickListener that holds this dialog.
        image.setOnClickListener(new DismissClickListener(dialog, (byte) 9));
        dialog.setContentView(image, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    // 取图片地址：数组时取第一项的 viewpath（为空则取 url），字符串时直接返回
    public static String extractImageUrl(JSONObject obj, String key)
    {
        // opt returns null for a missing key, which matches neither branch and yields "".
        Object imgObj = obj.opt(key);

        if (imgObj instanceof JSONArray)
        {
            JSONArray images = (JSONArray) imgObj;
            // Only the first element is read; an empty array or a non-object first element gives
            // null and falls through to "".
            JSONObject first = images.optJSONObject(0);

            if (first != null)
            {
                // Example: [{"viewpath":"","url":"a.jpg"}] returns "a.jpg", while
                // [{"viewpath":"v.jpg","url":"a.jpg"}] returns "v.jpg".
                String viewPath = first.optString("viewpath", "");

                if (!TextUtils.isEmpty(viewPath))
                {
                    return viewPath;
                }

                return first.optString("url", "");
            }
        }
        else if (imgObj instanceof String)
        {
            // Numbers and JSONObject.NULL are not String instances, so they also end up as "".
            return (String) imgObj;
        }

        return "";
    }
}
