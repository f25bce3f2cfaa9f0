/*
 * Drives a screen where a merchant creates a new goods item or edits one, with name, category,
 * unit, weight, photos, description, online status, and either one price/stock block or a
 * multi-spec SKU table. onCreate binds the views, wires click listeners, and requests the category
 * list, plus the goods detail when an id is passed. Photos come back through onActivityResult, are
 * scaled and re-encoded as JPEG, then uploaded. Spec groups (a name plus a list of values) live in
 * specGroups. rebuildSkuTable turns them into one editable price/stock row per value combination,
 * kept in skuRows. imageList, specGroups, paramRows and skuRows are shared with the listener and
 * callback classes, which change them and call the matching refresh method.
 */
package com.normenex.huibujia;

import android.text.InputType;
import android.view.Gravity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.normenex.huibujia.widget.AppEditText;
import com.normenex.huibujia.widget.TopBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionClickListener4;
import unnamed.AddressFormHolder;
import unnamed.BaseActivity;
import unnamed.BitmapUtil;
import unnamed.ClickActionListener;
import unnamed.ClickHandler;
import unnamed.FileUploader;
import unnamed.FormFieldsHolder;
import unnamed.GoodsImageClickListener;
import unnamed.GoodsPublishClickListener;
import unnamed.HttpApi;
import unnamed.ImageLoader;
import unnamed.LoginChecker;
import unnamed.MerchantGoodsPublishCallback;
import unnamed.FormFields;
import unnamed.TaggedHandler;
import unnamed.TextChangeWatcher;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class MerchantGoodsPublishActivity extends BaseActivity {
    public static final int NONE = 0;
    /**
     * Id of the goods being edited, read from the "goodsId" extra. Any value above zero turns on
     * editMode; a missing extra gives 0, which means create.
     */
    public int goodsId;
    public boolean editMode;
    public boolean submitting;
    public TopBar topBar;
    public EditText nameInput;
    public TextView categoryView;
    public EditText unitInput;
    public EditText weightInput;
    public LinearLayout imageContainer;
    public EditText descriptionInput;
    public TextView statusView;
    public TextView specToggleView;
    public LinearLayout singleSpecCard;
    public LinearLayout multiSpecCard;
    public EditText priceInput;
    public EditText marketPriceInput;
    public EditText costPriceInput;
    public EditText stockInput;
    public EditText warningStockInput;
    public LinearLayout specNamesContainer;
    public TextView addSpecButton;
    public LinearLayout paramsContainer;
    public TextView addParamButton;
    public LinearLayout skuContainer;
    public TextView submitButton;
    public File cameraFile;
    public int categoryId;
    public boolean isMultiSpec;
    public JSONArray categoryList;
    /** Set once the category list reply has arrived; the category picker waits for it. */
    public boolean categoriesLoaded;
    public JSONArray existingSkus;
    /**
     * Slot index passed to launchCamera; -1 means none. It is only set after the camera permission
     * is already held.
     */
    public int pendingPhotoIndex = -1;
    public String categoryName = "";
    /**
     * 1 is shown as online; every other value, including this default 0, is shown as offline by
     * refreshStatusView.
     */
    public int status = 0;
    /**
     * Holds JSONObjects, each with a "viewpath" or "url" field. refreshImages binds each tile's
     * click listeners to its position in this list, so the strip must be rebuilt after any insert
     * or removal.
     */
    public final ArrayList imageList = new ArrayList();
    /**
     * Spec groups in on-screen order. rebuildSkuTable walks them in this order, so the first
     * group's values vary slowest in the SKU combinations.
     */
    public final ArrayList specGroups = new ArrayList();
    public final ArrayList paramRows = new ArrayList();
    /**
     * One FormFieldsHolder per SKU combination, in the same order as the rows in skuContainer. It
     * is cleared and refilled on every rebuildSkuTable.
     */
    public final ArrayList skuRows = new ArrayList();

    /**
     * Shows status 1 as the online string and colour; any other status shows the offline string
     * and colour.
     */
    public final void refreshStatusView() {
        if (this.status == 1) {
            this.statusView.setText(R.string.mgp_status_online);
            this.statusView.setTextColor(-15294977);
        } else {
            this.statusView.setText(R.string.mgp_status_offline);
            this.statusView.setTextColor(-10066330);
        }
    }

    /**
     * Opens the system camera to take one photo for image slot i, writing the full-size picture to
     * a fresh file shared through FileProvider.
     */
    public final void launchCamera(int i) {
        // checkPermission returns 0 when the permission is granted. Without it, the permission is
        // requested under code 2001 and nothing else happens, so the user has to start the capture
        // again once it is granted.
        if (LoginChecker.checkPermission(this, "android.permission.CAMERA") != 0) {
            LoginChecker.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 2001);
            return;
        }
        this.pendingPhotoIndex = i;
        try {
            // If the target file can't be created, the camera is never opened and
            // pendingPhotoIndex has already been updated.
            this.cameraFile = BitmapUtil.createImageFile(this);
        } catch (Exception e) {
            ToastUtils.show(this, R.string.mgp_pick_failed);
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The authority must be the package name plus ".fileprovider" so that it matches the
        // provider declared for this app; the camera writes to that content Uri rather than
        // returning a thumbnail.
        intent.putExtra("output", FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", this.cameraFile));
        // The flag grants the camera app read access to the Uri. Result code 1002 is matched in
        // onActivityResult.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 1002);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK; cancelled or failed results are ignored.
        if (i2 != -1) {
            return;
        }
        // Request 1001 carries its picture as a content Uri in the result intent. A null intent or
        // null Uri is dropped without a toast.
        if (i == 1001 && intent != null) {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            try {
                // decodeScaled returning null means the bytes could not be decoded, which is
                // reported the same way as an exception.
                Bitmap bitmapX = BitmapUtil.decodeScaled(BitmapUtil.readUriBytes(this, data), 1200);
                if (bitmapX == null) {
                    ToastUtils.show(this, R.string.mgp_pick_failed);
                    return;
                }
                File fileF = BitmapUtil.createCacheFile(this, "mgp_" + System.currentTimeMillis() + ".jpg");
                if (!BitmapUtil.saveJpeg(bitmapX, fileF, 85)) {
                    ToastUtils.show(this, R.string.mgp_pick_failed);
                    return;
                } else {
                    byte[] bArrW = BitmapUtil.readFileBytes(fileF);
                    ToastUtils.show(this, R.string.mgp_uploading);
                    // The TaggedHandler keeps the uploaded bytes and gets the upload response; it
                    // receives the same tag as the camera path below.
                    FileUploader.upload(this, bArrW, new TaggedHandler(this, bArrW, (byte) 17));
                    return;
                }
            } catch (Exception e) {
                ToastUtils.show(this, R.string.mgp_pick_failed);
                return;
            }
        }
        // The camera returns no data; the picture is read from cameraFile, so a missing or
        // never-created file ends here without a message.
        if (i != 1002 || this.cameraFile == null || !this.cameraFile.exists()) {
            return;
        }
        try {
            Bitmap bitmapX2 = BitmapUtil.decodeScaled(BitmapUtil.readFileBytes(this.cameraFile), 1200);
            if (bitmapX2 == null) {
                ToastUtils.show(this, R.string.mgp_pick_failed);
                return;
            }
            File fileF2 = BitmapUtil.createCacheFile(this, "mgp_" + System.currentTimeMillis() + ".jpg");
            if (!BitmapUtil.saveJpeg(bitmapX2, fileF2, 85)) {
                ToastUtils.show(this, R.string.mgp_pick_failed);
                return;
            } else {
                byte[] bArrW2 = BitmapUtil.readFileBytes(fileF2);
                ToastUtils.show(this, R.string.mgp_uploading);
                FileUploader.upload(this, bArrW2, new TaggedHandler(this, bArrW2, (byte) 17));
                return;
            }
        } catch (Exception e2) {
            ToastUtils.show(this, R.string.mgp_pick_failed);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        this.goodsId = getIntent().getIntExtra("goodsId", 0);
        // Edit mode switches the title and triggers the detail request below; it is fixed for the
        // life of the screen.
        this.editMode = this.goodsId > 0;
        setContentView(R.layout.activity_merchant_goods_publish);
        ViewUtils2.applyEdgeToEdgePadding(this);
        this.topBar = (TopBar) findViewById(R.id.topBar);
        this.nameInput = (EditText) findViewById(R.id.etName);
        this.categoryView = (TextView) findViewById(R.id.tvCategory);
        this.unitInput = (EditText) findViewById(R.id.etUnit);
        this.weightInput = (EditText) findViewById(R.id.etWeight);
        this.imageContainer = (LinearLayout) findViewById(R.id.llImageContainer);
        this.descriptionInput = (EditText) findViewById(R.id.etDescription);
        this.statusView = (TextView) findViewById(R.id.tvStatus);
        this.specToggleView = (TextView) findViewById(R.id.tvSpecToggle);
        this.singleSpecCard = (LinearLayout) findViewById(R.id.llSingleSpecCard);
        this.multiSpecCard = (LinearLayout) findViewById(R.id.llMultiSpecCard);
        this.priceInput = (EditText) findViewById(R.id.etPrice);
        this.marketPriceInput = (EditText) findViewById(R.id.etMarketPrice);
        this.costPriceInput = (EditText) findViewById(R.id.etCostPrice);
        this.stockInput = (EditText) findViewById(R.id.etStock);
        this.warningStockInput = (EditText) findViewById(R.id.etWarningStock);
        this.specNamesContainer = (LinearLayout) findViewById(R.id.llSpecNames);
        this.addSpecButton = (TextView) findViewById(R.id.btnAddSpec);
        this.paramsContainer = (LinearLayout) findViewById(R.id.llParams);
        this.addParamButton = (TextView) findViewById(R.id.btnAddParam);
        this.skuContainer = (LinearLayout) findViewById(R.id.llSkus);
        this.submitButton = (TextView) findViewById(R.id.btnSubmit);
        this.topBar.setTitle(this.editMode ? R.string.mgp_edit_title : R.string.mgp_title);
        // The same listener class serves the category, status, spec toggle, add-spec, add-param
        // and submit views, each with its own tag. Tag 1 is used for the add-photo tile in
        // refreshImages.
        this.categoryView.setOnClickListener(new GoodsPublishClickListener(this, (byte) 0));
        this.statusView.setOnClickListener(new GoodsPublishClickListener(this, (byte) 2));
        this.specToggleView.setOnClickListener(new GoodsPublishClickListener(this, (byte) 3));
        this.addSpecButton.setOnClickListener(new GoodsPublishClickListener(this, (byte) 4));
        this.addParamButton.setOnClickListener(new GoodsPublishClickListener(this, (byte) 5));
        this.submitButton.setOnClickListener(new GoodsPublishClickListener(this, (byte) 6));
        // In edit mode the photo strip is not drawn here; in create mode it is drawn at once,
        // showing only the add tile because imageList is empty.
        if (this.editMode) {
            HashMap map = new HashMap();
            map.put("id", String.valueOf(this.goodsId));
            HttpApi.submitForm("/api/merchant/goods/detail", map, new MerchantGoodsPublishCallback(this, (byte) 0));
        } else {
            refreshImages();
        }
        // The category list is requested in both modes, right after any detail request.
        HttpApi.submitForm("/api/merchant/category/list", null, new MerchantGoodsPublishCallback(this, (byte) 1));
    }

    /**
     * Redraws the photo strip from imageList: one square 80dp tile per image with a small "×"
     * badge, followed by an add tile while there are fewer than 9 images.
     */
    public final void refreshImages() {
        this.imageContainer.removeAllViews();
        int iI = ViewUtils2.dpToPx(this, 80.0f);
        for (int i = 0; i < this.imageList.size(); i++) {
            JSONObject jSONObject = (JSONObject) this.imageList.get(i);
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iI, iI);
            layoutParams.rightMargin = ViewUtils2.dpToPx(this, 8.0f);
            linearLayout.setLayoutParams(layoutParams);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Prefers "viewpath" and falls back to the object's "url" field when viewpath is
            // absent.
            ImageLoader.loadRounded(iI, 6, imageView, jSONObject.optString("viewpath", HttpApi.optStringOrEmpty(jSONObject, "url")));
            linearLayout.addView(imageView);
            TextView textView = new TextView(this);
            textView.setText("×");
            textView.setTextSize(14.0f);
            textView.setTextColor(-1);
            textView.setBackgroundColor(-1728053248);
            int iI2 = ViewUtils2.dpToPx(this, 18.0f);
            textView.setWidth(iI2);
            textView.setHeight(iI2);
            textView.setGravity(Gravity.CENTER);
            // The badge and the tile both carry index i, with different tags, so each tap targets
            // the image at that position when the strip was last drawn.
            textView.setOnClickListener(new GoodsImageClickListener(this, i, (byte) 0));
            linearLayout.addView(textView);
            linearLayout.setOnClickListener(new GoodsImageClickListener(this, i, (byte) 1));
            this.imageContainer.addView(linearLayout);
        }
        // Caps photos at 9: with 9 or more entries no add tile is drawn, so the user can't start
        // another pick from the strip.
        if (this.imageList.size() < 9) {
            LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setGravity(Gravity.CENTER);
            linearLayout2.setBackgroundColor(-657414);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(iI, iI);
            layoutParams2.rightMargin = ViewUtils2.dpToPx(this, 8.0f);
            linearLayout2.setLayoutParams(layoutParams2);
            TextView textView2 = new TextView(this);
            textView2.setText("+");
            textView2.setTextSize(30.0f);
            textView2.setTextColor(-10066330);
            linearLayout2.addView(textView2);
            linearLayout2.setOnClickListener(new GoodsPublishClickListener(this, (byte) 1));
            this.imageContainer.addView(linearLayout2);
        }
    }

    /**
     * Shows only one of the two price cards. Switching to multi-spec also rebuilds the SKU table,
     * so edits to the spec groups show up.
     */
    public final void refreshSpecVisibility() {
        if (!this.isMultiSpec) {
            this.multiSpecCard.setVisibility(View.GONE);
            this.singleSpecCard.setVisibility(View.VISIBLE);
        } else {
            this.singleSpecCard.setVisibility(View.GONE);
            this.multiSpecCard.setVisibility(View.VISIBLE);
            rebuildSkuTable();
        }
    }

    /**
     * Appends an empty spec group: a name field, a "×" remove button, and a row of value chips
     * that starts with only the "+" button. The holder is added to specGroups in the same order as
     * its view in specNamesContainer.
     */
    public final AddressFormHolder addSpecGroup() {
        AddressFormHolder addressFormHolder = new AddressFormHolder();
        // Starts empty, so until a value is added rebuildSkuTable stops early and leaves the table
        // blank.
        addressFormHolder.items = new ArrayList();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int iI = ViewUtils2.dpToPx(this, 8.0f);
        linearLayout.setPadding(0, iI, 0, iI);
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        addressFormHolder.input = new AppEditText(this);
        addressFormHolder.input.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        addressFormHolder.input.setHint(R.string.mgp_spec_single);
        addressFormHolder.input.setSingleLine(true);
        addressFormHolder.input.setTextSize(13.0f);
        addressFormHolder.input.setBackgroundResource(R.drawable.bg_input);
        int iI2 = ViewUtils2.dpToPx(this, 8.0f);
        addressFormHolder.input.setPadding(iI2, iI2, iI2, iI2);
        // Typing in the group name notifies a TextChangeWatcher with tag 3.
        addressFormHolder.input.addTextChangedListener(new TextChangeWatcher(this, (byte) 3));
        linearLayout2.addView(addressFormHolder.input);
        TextView textView = new TextView(this);
        textView.setText("×");
        textView.setTextSize(18.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(-48060);
        int iI3 = ViewUtils2.dpToPx(this, 32.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iI3, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        // The remove button gets both the holder and the group's outer layout, so the handler can
        // drop the list entry and the view together.
        textView.setOnClickListener(new ClickHandler(this, addressFormHolder, linearLayout, (byte) 2));
        linearLayout2.addView(textView);
        linearLayout.addView(linearLayout2);
        addressFormHolder.container = new LinearLayout(this);
        addressFormHolder.container.setOrientation(LinearLayout.HORIZONTAL);
        addressFormHolder.container.addView(createAddValueButton(addressFormHolder));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = ViewUtils2.dpToPx(this, 6.0f);
        addressFormHolder.container.setLayoutParams(layoutParams2);
        linearLayout.addView(addressFormHolder.container);
        this.specNamesContainer.addView(linearLayout);
        this.specGroups.add(addressFormHolder);
        // Returned so a caller filling the form from saved data can set the name and values of the
        // new group.
        return addressFormHolder;
    }

    /**
     * Appends one parameter row with its name and value prefilled from the two strings; pass empty
     * strings for a blank row. paramRows stays in the same order as the rows in paramsContainer.
     */
    public final void addParamRow(String string, String string2) {
        FormFields paramRow = new FormFields();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = ViewUtils2.dpToPx(this, 8.0f);
        linearLayout.setLayoutParams(layoutParams);
        paramRow.first = createParamEditText(R.string.mgp_param_name_hint, 0, string);
        linearLayout.addView(paramRow.first);
        paramRow.second = createParamEditText(R.string.mgp_param_value_hint, ViewUtils2.dpToPx(this, 8.0f), string2);
        linearLayout.addView(paramRow.second);
        TextView textView = new TextView(this);
        textView.setText("×");
        textView.setTextSize(18.0f);
        textView.setTextColor(-6710887);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(this, 32.0f), -2);
        layoutParams2.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams2);
        textView.setGravity(Gravity.CENTER);
        // The "×" handler receives the row holder and its layout, with tag 1, for removing both.
        textView.setOnClickListener(new ClickHandler(this, paramRow, linearLayout, (byte) 1));
        linearLayout.addView(textView);
        this.paramsContainer.addView(linearLayout);
        this.paramRows.add(paramRow);
    }

    /**
     * Rebuilds the multi-spec SKU rows as the Cartesian product of all spec groups' values. Each
     * combination gets a label and six inputs: price, market price, cost price, stock, warning
     * stock and weight.
     */
    public final void rebuildSkuTable() {
        // Old rows are discarded first, so any SKU values typed before this call are lost unless
        // they came from existingSkus.
        this.skuContainer.removeAllViews();
        this.skuRows.clear();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.specGroups.size(); i++) {
            AddressFormHolder holder = (AddressFormHolder) this.specGroups.get(i);
            // If any group has no values yet, no combination is complete. The method returns with
            // the container empty and skuRows cleared, and existingSkus is left for a later call.
            if (holder.items.isEmpty()) {
                return;
            }
            arrayList.add(new ArrayList(holder.items));
        }
        // Reached only when there are no spec groups at all; a hint is shown instead of rows.
        if (arrayList.isEmpty()) {
            TextView textView = new TextView(this);
            textView.setText(R.string.mgp_spec_at_least_one);
            textView.setTextColor(-10066330);
            textView.setTextSize(12.0f);
            this.skuContainer.addView(textView);
            return;
        }
        // Cartesian product of all spec value lists
        ArrayList arrayListCartesian = new ArrayList();
        // Seeded with one empty combination so the first group's values each extend it. Example:
        // groups [Red, Blue] and [S, M, L] give six rows, ordered Red/S, Red/M, Red/L, Blue/S,
        // Blue/M, Blue/L.
        arrayListCartesian.add(new ArrayList());
        for (int i1 = 0; i1 < arrayList.size(); i1++) {
            List values = (List) arrayList.get(i1);
            ArrayList next = new ArrayList();
            for (int j = 0; j < arrayListCartesian.size(); j++) {
                List prefix = (List) arrayListCartesian.get(j);
                for (int k = 0; k < values.size(); k++) {
                    ArrayList combination = new ArrayList(prefix);
                    combination.add((String) values.get(k));
                    next.add(combination);
                }
            }
            arrayListCartesian = next;
        }
        // The row count is the product of the value counts of all groups, and it is shown in the
        // header line.
        int size = arrayListCartesian.size();
        TextView textView2 = new TextView(this);
        textView2.setText(getString(R.string.mgp_sku_count, new Object[]{Integer.valueOf(size)}));
        textView2.setTextColor(-15294977);
        textView2.setTextSize(12.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = ViewUtils2.dpToPx(this, 8.0f);
        textView2.setLayoutParams(layoutParams);
        this.skuContainer.addView(textView2);
        // Saved SKUs are used only once: the field is cleared so later rebuilds start with blank
        // inputs.
        JSONArray jSONArray = this.existingSkus;
        this.existingSkus = null;
        if (jSONArray == null) {
            jSONArray = new JSONArray();
        }
        for (int i2 = 0; i2 < size; i2++) {
            // Saved SKUs are matched by position, not by spec values. Row i takes entry i, and
            // rows beyond the saved array's length stay blank.
            JSONObject jSONObjectOptJSONObject = i2 < jSONArray.length() ? jSONArray.optJSONObject(i2) : null;
            List list = (List) arrayListCartesian.get(i2);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.bottomMargin = ViewUtils2.dpToPx(this, 8.0f);
            layoutParams2.topMargin = ViewUtils2.dpToPx(this, 4.0f);
            linearLayout.setLayoutParams(layoutParams2);
            TextView textView3 = new TextView(this);
            StringBuilder sb = new StringBuilder();
            // Builds a label such as "Red / S" from the values joined by " / ".
            for (int i3 = 0; i3 < list.size(); i3++) {
                if (i3 > 0) {
                    sb.append(" / ");
                }
                sb.append((String) list.get(i3));
            }
            textView3.setText(sb.toString());
            textView3.setTextColor(-13421773);
            textView3.setTextSize(12.0f);
            linearLayout.addView(textView3);
            LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
            FormFieldsHolder formFieldsHolder = new FormFieldsHolder();
            // The row keeps its value combination so the submit code can pair the inputs with
            // their spec values.
            formFieldsHolder.specValues = list;
            // Prices and weight accept decimals; the two stock fields accept whole numbers only.
            formFieldsHolder.priceInput = createSkuEditText(R.string.mgp_price_hint, "numberDecimal");
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams3.rightMargin = ViewUtils2.dpToPx(this, 4.0f);
            formFieldsHolder.priceInput.setLayoutParams(layoutParams3);
            if (jSONObjectOptJSONObject != null) {
                formFieldsHolder.priceInput.setText(HttpApi.optStringOrEmpty(jSONObjectOptJSONObject, "price"));
            }
            formFieldsHolder.marketPriceInput = createSkuEditText(R.string.mgp_market_price_hint, "numberDecimal");
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams4.rightMargin = ViewUtils2.dpToPx(this, 4.0f);
            formFieldsHolder.marketPriceInput.setLayoutParams(layoutParams4);
            if (jSONObjectOptJSONObject != null) {
                formFieldsHolder.marketPriceInput.setText(HttpApi.optStringOrEmpty(jSONObjectOptJSONObject, "market_price"));
            }
            formFieldsHolder.costPriceInput = createSkuEditText(R.string.mgp_cost_price_hint, "numberDecimal");
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams5.rightMargin = ViewUtils2.dpToPx(this, 4.0f);
            formFieldsHolder.costPriceInput.setLayoutParams(layoutParams5);
            if (jSONObjectOptJSONObject != null) {
                formFieldsHolder.costPriceInput.setText(HttpApi.optStringOrEmpty(jSONObjectOptJSONObject, "cost_price"));
            }
            formFieldsHolder.stockInput = createSkuEditText(R.string.mgp_stock_hint, "number");
            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams6.rightMargin = ViewUtils2.dpToPx(this, 4.0f);
            formFieldsHolder.stockInput.setLayoutParams(layoutParams6);
            if (jSONObjectOptJSONObject != null) {
                formFieldsHolder.stockInput.setText(HttpApi.optStringOrEmpty(jSONObjectOptJSONObject, "stock"));
            }
            formFieldsHolder.warningStockInput = createSkuEditText(R.string.mgp_warning_stock_hint, "number");
            LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams7.rightMargin = ViewUtils2.dpToPx(this, 4.0f);
            formFieldsHolder.warningStockInput.setLayoutParams(layoutParams7);
            if (jSONObjectOptJSONObject != null) {
                formFieldsHolder.warningStockInput.setText(HttpApi.optStringOrEmpty(jSONObjectOptJSONObject, "warning_stock"));
            }
            formFieldsHolder.weightInput = createSkuEditText(R.string.mgp_weight_hint, "numberDecimal");
            formFieldsHolder.weightInput.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            if (jSONObjectOptJSONObject != null) {
                formFieldsHolder.weightInput.setText(HttpApi.optStringOrEmpty(jSONObjectOptJSONObject, "weight"));
            }
            linearLayout2.addView(formFieldsHolder.priceInput);
            linearLayout2.addView(formFieldsHolder.marketPriceInput);
            linearLayout2.addView(formFieldsHolder.costPriceInput);
            linearLayout2.addView(formFieldsHolder.stockInput);
            linearLayout2.addView(formFieldsHolder.warningStockInput);
            linearLayout2.addView(formFieldsHolder.weightInput);
            linearLayout.addView(linearLayout2);
            this.skuRows.add(formFieldsHolder);
            this.skuContainer.addView(linearLayout);
        }
    }

    /**
     * Redraws a group's value chips from its values list, then puts the "+" button back at the
     * end. Call it after any change to that list.
     */
    public final void refreshSpecValues(AddressFormHolder addressFormHolder) {
        addressFormHolder.container.removeAllViews();
        ArrayList values = addressFormHolder.items;
        for (int i = 0; i < values.size(); i++) {
            String str = (String) values.get(i);
            TextView textView = new TextView(this);
            textView.setText(str);
            textView.setTextColor(-13421773);
            textView.setTextSize(13.0f);
            int iI = ViewUtils2.dpToPx(this, 10.0f);
            int iI2 = ViewUtils2.dpToPx(this, 4.0f);
            textView.setPadding(iI, iI2, iI, iI2);
            textView.setBackgroundColor(-1510145);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = ViewUtils2.dpToPx(this, 6.0f);
            layoutParams.bottomMargin = ViewUtils2.dpToPx(this, 4.0f);
            textView.setLayoutParams(layoutParams);
            // indexOf returns the first match, so if a value appears twice, both chips carry the
            // index of its first occurrence.
            int iIndexOf = values.indexOf(str);
            textView.setOnClickListener(new ActionClickListener4(this, addressFormHolder, iIndexOf));
            addressFormHolder.container.addView(textView);
        }
        addressFormHolder.container.addView(createAddValueButton(addressFormHolder));
    }

    /**
     * Builds the 28dp "+" chip that ends a group's value row; its ClickActionListener (tag 11) is
     * tied to that group's holder.
     */
    public final TextView createAddValueButton(AddressFormHolder addressFormHolder) {
        TextView textView = new TextView(this);
        textView.setTextColor(-10066330);
        textView.setText("+");
        textView.setTextSize(14.0f);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(this, 28.0f), ViewUtils2.dpToPx(this, 28.0f));
        layoutParams.rightMargin = ViewUtils2.dpToPx(this, 6.0f);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundColor(-657414);
        textView.setOnClickListener(new ClickActionListener(this, addressFormHolder, (byte) 11));
        return textView;
    }

    /**
     * Makes one compact single-line SKU input. "numberDecimal" gives input type 8194 (numbers with
     * a decimal point); any other string gives type 2 (plain numbers).
     */
    public final AppEditText createSkuEditText(int i, String string) {
        AppEditText appEditText = new AppEditText(this);
        appEditText.setHint(i);
        appEditText.setTextSize(11.0f);
        appEditText.setBackgroundResource(R.drawable.bg_input);
        int iI = ViewUtils2.dpToPx(this, 4.0f);
        appEditText.setPadding(iI, iI, iI, iI);
        appEditText.setSingleLine(true);
        if ("numberDecimal".equals(string)) {
            appEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            appEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        return appEditText;
    }

    /**
     * Makes one parameter field with weight 1 so the name and value split the row width. i2 is the
     * left margin: 0 for the name and 8dp for the value. The text is prefilled with the given
     * string.
     */
    public final AppEditText createParamEditText(int i, int i2, String string) {
        AppEditText appEditText = new AppEditText(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewUtils2.dpToPx(this, 38.0f), 1.0f);
        layoutParams.leftMargin = i2;
        appEditText.setLayoutParams(layoutParams);
        appEditText.setHint(i);
        appEditText.setText(string);
        appEditText.setSingleLine(true);
        appEditText.setTextSize(13.0f);
        appEditText.setBackgroundResource(R.drawable.bg_input);
        int iI = ViewUtils2.dpToPx(this, 10.0f);
        appEditText.setPadding(iI, 0, iI, 0);
        return appEditText;
    }
}
