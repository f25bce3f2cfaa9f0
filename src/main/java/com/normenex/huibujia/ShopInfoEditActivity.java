/*
 * Runs the screen where a logged-in merchant edits the shop profile: logo, name, contacts, region,
 * category and opening hours. onCreate binds the views, attaches seven click listeners and starts
 * two requests, one for the current shop and one for the category tree, each with its own
 * callback. Results from place picking, the album and the camera come back through
 * onActivityResult, which either stores the chosen place or re-encodes the picked image and
 * uploads it. The form values live in public fields, and every listener and callback object is
 * given this activity, so all of them read and write the same state.
 */
package com.normenex.huibujia;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.widget.TopBar;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.BitmapUtil;
import unnamed.FileUploader;
import unnamed.LoginChecker;
import unnamed.ShopInfoCallback2;
import unnamed.ShopInfoClickListener;
import unnamed.TaggedHandler;
import unnamed.ToastUtils;
import unnamed.ApiRequest;
import unnamed.DialogClickListener2;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.TimePickerListener;

public class ShopInfoEditActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult compare against; each
     * branch there matches exactly one of them.
     */
    private static final int REQ_PICK_PLACE = 4104;
    private static final int REQ_PICK_ALBUM = 4101;
    private static final int REQ_PICK_CAMERA = 4102;
    private static final int REQ_PERM = 4103;
    /**
     * Serves both as the minimum length of grantResults and as the index of the only result
     * inspected.
     */
    public static final int DEFAULT_VALUE = 0;

    public ImageView logoView;
    public TextView logoHintView;
    public TextView logoButton;
    public EditText nameInput;
    public EditText contactPersonInput;
    public EditText contactPhoneInput;
    public EditText shopPhoneInput;
    public TextView regionView;
    public EditText addressDetailInput;
    public TextView categoryText;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView saveButton;

    public JSONObject logoFile;
    public JSONArray categories;
    public int categoryId;
    /**
     * Place fields start empty, so updateRegionView shows the hint until a place is picked.
     */
    public String placeName = "";
    public String placeAddress = "";
    public double latitude;
    public double longitude;
    /**
     * Defaults shown in the time views at startup, and the text showTimePicker parses to preset
     * the dialog.
     */
    public String startTime = "08:00";
    public String endTime = "20:00";
    public boolean categoriesLoaded;
    public File cameraFile;
    public String logoUrl = "";
    public String fullAddress = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView leaves every view field null and sends no request.
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_shop_info_edit);
        ViewUtils2.applyEdgeToEdgePadding(this);

        TopBar topBar = findViewById(R.id.topBar);
        logoView = findViewById(R.id.ivLogo);
        logoHintView = findViewById(R.id.tvLogoHint);
        logoButton = findViewById(R.id.btnLogo);
        nameInput = findViewById(R.id.etName);
        contactPersonInput = findViewById(R.id.etContactPerson);
        contactPhoneInput = findViewById(R.id.etContactPhone);
        shopPhoneInput = findViewById(R.id.etShopPhone);
        regionView = findViewById(R.id.tvRegion);
        addressDetailInput = findViewById(R.id.etAddressDetail);
        categoryText = findViewById(R.id.tvCategory);
        startTimeView = findViewById(R.id.tvStart);
        endTimeView = findViewById(R.id.tvEnd);
        saveButton = findViewById(R.id.btnSave);

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        // logo
        logoButton.setOnClickListener(new ShopInfoClickListener(this, (byte) 0));
        // The byte tag is the only difference between these seven listeners, so it is what tells
        // the clicked rows apart.
        findViewById(R.id.logoBox).setOnClickListener(new ShopInfoClickListener(this, (byte) 1));
        findViewById(R.id.rowRegion).setOnClickListener(new ShopInfoClickListener(this, (byte) 2));
        findViewById(R.id.rowCategory).setOnClickListener(new ShopInfoClickListener(this, (byte) 3));
        findViewById(R.id.rowStart).setOnClickListener(new ShopInfoClickListener(this, (byte) 4));
        findViewById(R.id.rowEnd).setOnClickListener(new ShopInfoClickListener(this, (byte) 5));
        saveButton.setOnClickListener(new ShopInfoClickListener(this, (byte) 6));

        // Load the current shop data and the category tree
        HttpApi.submitForm("/api/merchant/shop/shop-view", null, new ShopInfoCallback2(this, (byte) 1));
        // The two requests run independently and their callbacks can finish in either order; tag 0
        // and tag 1 separate the category-tree handling from the shop-view handling.
        ShopInfoCallback2 cb = new ShopInfoCallback2(this, (byte) 0);

        HttpApi.executor.execute(new ApiRequest("/api/merchant/register/category-tree", cb));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code, leaving the current
        // values untouched.
        if (resultCode != RESULT_OK) { return; }
        if (requestCode == REQ_PICK_PLACE) {
            if (data != null) {
                // Missing extras give null names and 0.0 coordinates; updateRegionView treats null
                // as empty, so a missing title falls back to the address.
                placeName = data.getStringExtra("title");
                placeAddress = data.getStringExtra("address");
                latitude = data.getDoubleExtra("lat", 0.0);
                longitude = data.getDoubleExtra("lng", 0.0);
                updateRegionView();
            }
        }else if (requestCode == REQ_PICK_ALBUM) {
            if (data == null || data.getData() == null) { return; }
            try {
                // The bytes behind the Uri are decoded through decodeScaled, saved as a JPEG at
                // quality 85 and read back, and those bytes are uploaded. The same array is handed
                // to TaggedHandler with tag 23. Any exception shows the failure toast instead.
                android.graphics.Bitmap bitmap = BitmapUtil.decodeScaled(BitmapUtil.readUri(this, data.getData()), 1000);
                if (bitmap == null) {
                    ToastUtils.show(this, R.string.si_pick_failed);
                    return;
                }
                // The timestamp gives each pick its own file name.
                File out = BitmapUtil.createFile(this, "shop_logo_" + System.currentTimeMillis() + ".jpg");
                BitmapUtil.saveJpeg(bitmap, out, 85);
                byte[] payload = BitmapUtil.readFile(out);
                ToastUtils.show(this, R.string.si_uploading);
                FileUploader.upload(this, payload, new TaggedHandler(this, payload, (byte) 23));
            } catch (Exception ignore) {
                ToastUtils.show(this, R.string.si_pick_failed);
            }
        } else if (requestCode == REQ_PICK_CAMERA) {
            // This branch relies on cameraFile being set before the camera is launched; if it is
            // null or absent, the method returns with no toast.
            if (cameraFile == null || !cameraFile.exists()) { return; }
            try {
                android.graphics.Bitmap bitmap = BitmapUtil.decodeScaled(BitmapUtil.readFile(cameraFile), 1000);
                if (bitmap == null) {
                    ToastUtils.show(this, R.string.si_pick_failed);
                    return;
                }
                File out = BitmapUtil.createFile(this, "shop_logo_cam_" + System.currentTimeMillis() + ".jpg");
                BitmapUtil.saveJpeg(bitmap, out, 85);
                byte[] payload = BitmapUtil.readFile(out);
                ToastUtils.show(this, R.string.si_uploading);
                FileUploader.upload(this, payload, new TaggedHandler(this, payload, (byte) 23));
            } catch (Exception ignore) {
                ToastUtils.show(this, R.string.si_pick_failed);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checking the length before indexing means an empty result array skips the toast instead
        // of throwing. A denial does nothing.
        if (requestCode == REQ_PERM && grantResults.length > DEFAULT_VALUE && grantResults[DEFAULT_VALUE] == PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show(this, R.string.si_permission_granted);
        }
    }

    public final void showTimePicker(boolean selectingStart) {
        // For example, "08:00" splits into hour 8 and minute 0. Text without a colon, or with
        // non-digits, throws and keeps 9:00. For "10:xx", hour becomes 10 before minute fails,
        // giving 10:00.
        String current = selectingStart ? startTime : endTime;
        int hour = 9;
        int minute = 0;
        try {
            String[] p = current.split(":");
            hour = Integer.parseInt(p[0]);
            minute = Integer.parseInt(p[1]);
        } catch (Exception ignore) {
            // Keep the defaults when the current text cannot be parsed
        }
        // The final true selects the 24-hour view. The listener gets selectingStart, so it knows
        // which time field the chosen value belongs to.
        android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(
                this,
                new TimePickerListener(this, selectingStart, (byte)1),
                hour, minute, true
        );
        dialog.show();
    }

    public final void showLogoPicker() {
        // The dialog passes the index of the chosen item to its listener, so camera is 0 and album
        // is 1; reordering this array changes that mapping.
        String[] items = new String[]{
                getString(R.string.si_from_camera),
                getString(R.string.si_from_album)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.si_change_logo);
        builder.setItems(items, new DialogClickListener2(this, (byte) 22));
        builder.show();
    }

    /**
     * Shows the picked place name, or its address when there is no name.
     */
    public final void updateRegionView() {
        String titleText = TextUtils.isEmpty(this.placeName) ? this.placeAddress : this.placeName;
        // Clearing the text lets the hint show when neither a name nor an address is set.
        if (TextUtils.isEmpty(titleText)) {
            this.regionView.setText("");
            this.regionView.setHint(R.string.si_region_hint);
        } else {
            this.regionView.setText(titleText);
        }
    }
}
