/*
 * Drives the merchant registration form. It loads any saved application, can switch to a status
 * panel, and collects shop details, location, delivery type, hours, certificate validity and four
 * images. onCreate checks login, binds views and wires every row to a MerchantApplyClickListener,
 * choosing the action by a byte code. It then requests the current registration info, whose
 * callback can call fillForm or showStatus. Choosing an image goes through three steps.
 * showImageSourceDialog records pendingImageKey, the camera or album result returns to
 * onActivityResult, and uploadImage hands the URI, key and target views to an ImageCompressTask on
 * its own thread. Selections live in the public state fields so the callbacks can read them.
 */
package com.normenex.huibujia;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.normenex.huibujia.widget.AppEditText;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiRequest;
import unnamed.BaseActivity;
import unnamed.BitmapUtil;
import unnamed.DatePickerCallback;
import unnamed.DialogClickListener2;
import unnamed.HttpApi;
import unnamed.ImageCompressTask;
import unnamed.ImageLoader;
import unnamed.LoginChecker;
import unnamed.MerchantApplyCallback;
import unnamed.MerchantApplyClickListener;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class MerchantApplyActivity extends BaseActivity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    // 视图
    public LinearLayout statusLayout, rejectLayout, formLayout;
    public TextView statusTitle, statusDesc, rejectReason;
    public AppEditText shopNameInput, addressDetailInput, contactInput, phoneInput, certNoInput;
    public TextView categoryText, addressText, deliveryText, hoursText, validityText;
    public TextView beginDateText, endDateText, agreementText, agreeCheck, submitButton;
    public ImageView logoImage, businessLicenseImage, idFrontImage, idBackImage;
    public TextView logoHint, businessLicenseHint, idFrontHint, idBackHint;
    public LinearLayout endDateRow;
    public ScrollView contentScroll;

    // 状态
    public String categoryId = "";
    public String address = "";
    /**
     * These stay 0 when the map picker result or the saved registration has no coordinates.
     */
    public double latitude, longitude;
    public int deliveryType = -1;
    public String businessHours = "";
    public int validityType = -1;
    public String beginDate = "";
    public String endDate = "";
    /**
     * Only updateAgreementView reads this flag, to draw the check circle.
     */
    public boolean agreed;
    public boolean submitting;

    // 分类树（已下载，用于查名称）
    public JSONArray categoryTreeDataArr;
    // 是否已请求过分类树
    public boolean categoryTreeRequested;
    // 已上传图片（key: "dp_logo_image"/"yyzz_image"/"sfza_image"/"sfzb_image"）
    public final HashMap uploadedImages = new HashMap();
    // 当前选择的图片 key
    public String pendingImageKey;
    /**
     * openCamera creates this FileProvider URI. The camera writes the photo into it, so the
     * REQ_CAMERA result reads this field instead of the returned Intent.
     */
    public Uri cameraImageUri;
    // 上传中状态，防止重复选图
    public boolean uploading;

    // ========== 步骤1: onCreate — 初始化 UI ==========

    private static final int REQ_IMAGE_PICK = 2101;
    private static final int REQ_MAP_PICKER = 2102;
    private static final int REQ_CAMERA = 2103;
    private static final int REQ_CAMERA_PERM = 2104;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When login is required and missing, the method returns before setContentView, so no view
        // is bound and the info request below is never sent.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_merchant_apply);
        ViewUtils2.applyEdgeToEdgePadding(this);

        // 绑定视图
        contentScroll = (ScrollView) findViewById(R.id.svContent);
        statusLayout = (LinearLayout) findViewById(R.id.llStatus);
        rejectLayout = (LinearLayout) findViewById(R.id.llReject);
        formLayout = (LinearLayout) findViewById(R.id.llForm);
        statusTitle = (TextView) findViewById(R.id.tvStatusTitle);
        statusDesc = (TextView) findViewById(R.id.tvStatusDesc);
        rejectReason = (TextView) findViewById(R.id.tvRejectReason);
        shopNameInput = (AppEditText) findViewById(R.id.etShopName);
        addressDetailInput = (AppEditText) findViewById(R.id.etAddressDetail);
        contactInput = (AppEditText) findViewById(R.id.etContact);
        phoneInput = (AppEditText) findViewById(R.id.etPhone);
        certNoInput = (AppEditText) findViewById(R.id.etCertNo);
        categoryText = (TextView) findViewById(R.id.tvCategory);
        addressText = (TextView) findViewById(R.id.tvAddress);
        deliveryText = (TextView) findViewById(R.id.tvDelivery);
        hoursText = (TextView) findViewById(R.id.tvHours);
        validityText = (TextView) findViewById(R.id.tvValidity);
        beginDateText = (TextView) findViewById(R.id.tvBeginDate);
        endDateText = (TextView) findViewById(R.id.tvEndDate);
        agreementText = (TextView) findViewById(R.id.tvAgreement);
        agreeCheck = (TextView) findViewById(R.id.cbAgree);
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        logoImage = (ImageView) findViewById(R.id.ivLogo);
        businessLicenseImage = (ImageView) findViewById(R.id.ivYyzz);
        idFrontImage = (ImageView) findViewById(R.id.ivSfza);
        idBackImage = (ImageView) findViewById(R.id.ivSfzb);
        logoHint = (TextView) findViewById(R.id.tvLogoHint);
        businessLicenseHint = (TextView) findViewById(R.id.tvYyzzHint);
        idFrontHint = (TextView) findViewById(R.id.tvSfzaHint);
        idBackHint = (TextView) findViewById(R.id.tvSfzbHint);
        endDateRow = (LinearLayout) findViewById(R.id.rowEndDate);

        // 返回按钮
        findViewById(R.id.btnStatusBack).setOnClickListener(new MerchantApplyClickListener(this, (byte) 0));

        // 图片上传
        findViewById(R.id.flLogo).setOnClickListener(new MerchantApplyClickListener(this, (byte) 11));
        findViewById(R.id.flYyzz).setOnClickListener(new MerchantApplyClickListener(this, (byte) 12));
        findViewById(R.id.flSfza).setOnClickListener(new MerchantApplyClickListener(this, (byte) 13));
        findViewById(R.id.flSfzb).setOnClickListener(new MerchantApplyClickListener(this, (byte) 14));

        // 选择列表
        findViewById(R.id.rowCategory).setOnClickListener(new MerchantApplyClickListener(this, (byte) 1));
        findViewById(R.id.rowAddress).setOnClickListener(new MerchantApplyClickListener(this, (byte) 2));
        findViewById(R.id.rowDelivery).setOnClickListener(new MerchantApplyClickListener(this, (byte) 3));
        findViewById(R.id.rowHours).setOnClickListener(new MerchantApplyClickListener(this, (byte) 4));
        findViewById(R.id.rowValidity).setOnClickListener(new MerchantApplyClickListener(this, (byte) 5));
        findViewById(R.id.rowBeginDate).setOnClickListener(new MerchantApplyClickListener(this, (byte) 6));
        findViewById(R.id.rowEndDate).setOnClickListener(new MerchantApplyClickListener(this, (byte) 7));

        // 协议勾选
        agreeCheck.setOnClickListener(new MerchantApplyClickListener(this, (byte) 8));
        agreementText.setOnClickListener(new MerchantApplyClickListener(this, (byte) 9));

        // 提交
        submitButton.setOnClickListener(new MerchantApplyClickListener(this, (byte) 10));

        // agreed starts false, so the first draw shows the empty circle.
        updateAgreementView();
        // No parameters are sent. MerchantApplyCallback variant 0 handles the response.
        HttpApi.submitForm("/api/merchant/register/info", null, new MerchantApplyCallback(this, (byte) 0));
    }

    /**
     * Asks for the camera permission first and returns. onRequestPermissionsResult calls this
     * method again once the permission is granted, so the capture only starts with the permission
     * held.
     */
    public final void openCamera() {
        // 权限检查：CAMERA
        if (LoginChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LoginChecker.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQ_CAMERA_PERM);
            return;
        }

        // The authority must match the FileProvider declared as "<package>.fileprovider", or
        // getUriForFile throws.
        File f = BitmapUtil.createImageFile(this);
        cameraImageUri = FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovider", f);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // These flags cover the app that handles the Intent. The loop below also grants the URI to
        // each candidate package directly, so whichever app takes the capture can write the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // 查询所有可能拍照的 App，逐一授权 URI
        List<android.content.pm.ResolveInfo> activities =
                getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        for (android.content.pm.ResolveInfo info : activities) {
            grantUriPermission(info.activityInfo.packageName, cameraImageUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // With no camera app the grant loop did nothing, and the user gets the camera-unavailable
        // message.
        if (activities.isEmpty()) {
            ToastUtils.show(this, R.string.mp_camera_unavailable);
            return;
        }

        // Any failure to launch, such as an activity that disappeared after the query, shows the
        // same message instead of crashing.
        try {
            startActivityForResult(intent, REQ_CAMERA);
        } catch (Exception e) {
            ToastUtils.show(this, R.string.mp_camera_unavailable);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CAMERA_PERM) {
            // An empty grantResults array, as from an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtils.show(this, R.string.mp_camera_denied);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code, so an aborted capture is
        // never uploaded.
        if (resultCode != RESULT_OK) return;

        if (requestCode == REQ_MAP_PICKER) {
            if (data != null) {
                // The title is only a fallback. If the address extra is empty and the title is
                // "A", address becomes "A". If both are empty, the label keeps its hint.
                String result = data.getStringExtra("title");
                String addr = data.getStringExtra("address");
                latitude = data.getDoubleExtra("lat", 0);
                longitude = data.getDoubleExtra("lng", 0);
                address = TextUtils.isEmpty(addr) ? result : addr;
                if (!TextUtils.isEmpty(address)) {
                    addressText.setText(address);
                    // The darker colour marks a row as filled, as opposed to its hint state.
                    addressText.setTextColor(0xFF333333);
                }
            }
            return;
        }

        if (requestCode == REQ_CAMERA) {
            // The camera result has no data URI, so the upload needs both the stored
            // cameraImageUri and a pending key.
            if (cameraImageUri == null || TextUtils.isEmpty(pendingImageKey)) return;
            String key = pendingImageKey;
            uploadImage(cameraImageUri, key);
            return;
        }

        // Only the album pick is left at this point, and its image URI comes back in
        // data.getData().
        if (requestCode != REQ_IMAGE_PICK || data == null) return;
        Uri uri = data.getData();
        if (uri == null || TextUtils.isEmpty(pendingImageKey)) return;
        // 根据 key 找到对应 ImageView
        uploadImage(uri, pendingImageKey);
    }

    // ========== 图片上传 ==========

    public final void uploadImage(Uri uri, String key) {
        // This is set before the thread starts, so a second tap during compression or upload is
        // ignored by showImageSourceDialog.
        uploading = true;
        // The key chooses the preview view. An unknown key gives a null view and a null hint, and
        // both are still passed to the task.
        ImageView imageView = "dp_logo_image".equals(key) ? logoImage
                : "yyzz_image".equals(key) ? businessLicenseImage
                : "sfza_image".equals(key) ? idFrontImage
                : "sfzb_image".equals(key) ? idBackImage : null;
        TextView hint = getHintView(key);

        if (hint != null) hint.setText(R.string.mp_uploading);

        // Compression and upload run off the main thread. The task receives the key and both views
        // so it can update them when it finishes.
        new Thread(new ImageCompressTask(this, uri, key, imageView, hint)).start();
    }

    /**
     * Uses the same key-to-slot mapping as uploadImage, so a new image key must be added in both
     * places.
     */
    public final TextView getHintView(String key) {
        if ("dp_logo_image".equals(key)) return logoHint;
        if ("yyzz_image".equals(key)) return businessLicenseHint;
        if ("sfza_image".equals(key)) return idFrontHint;
        if ("sfzb_image".equals(key)) return idBackHint;
        return null;
    }

    // ========== 状态展示 ==========

    public final void showStatus(int titleRes, int descRes) {
        statusLayout.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);
        rejectLayout.setVisibility(View.GONE);
        statusTitle.setText(titleRes);
        statusDesc.setText(descRes);
    }

    /**
     * Shows the form, then fills it from the saved registration. The category tree request comes
     * before the null check, so it is also sent for a blank form.
     */
    public final void fillForm(JSONObject reg) {
        statusLayout.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);

        // 下载分类树（用来把 category_id 映射为名称）
        if (!categoryTreeRequested) {
            categoryTreeRequested = true;
            HttpApi.executor.execute(new ApiRequest("/api/merchant/register/category-tree", new MerchantApplyCallback(this, (byte) 1)));
        }

        // A null registration leaves every field at its default, and the form stays empty.
        if (reg == null) return;

        shopNameInput.setText(reg.optString("merchant_name", ""));
        categoryId = reg.optString("category_id", "");
        String catName = reg.optString("category_name", "");
        if (!TextUtils.isEmpty(categoryId)) {
            // When the saved name is missing, the raw category_id is shown as the label.
            categoryText.setText(TextUtils.isEmpty(catName) ? categoryId : catName);
            categoryText.setTextColor(0xFF333333);
        }
        // 地址优先取 location_address，为空时退回 location_title
        address = reg.optString("location_address", "");
        if (TextUtils.isEmpty(address)) {
            address = reg.optString("location_title", "");
        }
        latitude = reg.optDouble("latitude", 0);
        longitude = reg.optDouble("longitude", 0);
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
            addressText.setTextColor(0xFF333333);
        }
        addressDetailInput.setText(reg.optString("address_detail", ""));
        contactInput.setText(reg.optString("contact_person", ""));
        phoneInput.setText(reg.optString("contact_phone", ""));
        certNoInput.setText(reg.optString("cert_no", ""));

        // 还原发货方式
        String dtStr = reg.optString("delivery_type", "");
        if (!TextUtils.isEmpty(dtStr)) {
            int dt = -1;
            try { dt = Integer.parseInt(dtStr.trim()); } catch (Exception ignored) {}
            deliveryType = dt;
            deliveryText.setText(dt == 1 ? getString(R.string.mp_delivery_express)
                    : dt == 2 ? getString(R.string.mp_delivery_pickup)
                    : dt == 3 ? getString(R.string.mp_delivery_both)
                    : getString(R.string.mp_delivery_hint));
            deliveryText.setTextColor(0xFF333333);
        }

        // 还原营业时间
        businessHours = HttpApi.optStringOrEmpty(reg, "business_hours");
        if (!TextUtils.isEmpty(businessHours)) {
            hoursText.setText(businessHours);
            hoursText.setTextColor(0xFF333333);
        }

        // 还原有效期类型（字符串）
        String cvtStr = reg.optString("cert_validity_type", "");
        if (!TextUtils.isEmpty(cvtStr)) {
            int cvt = -1;
            try { cvt = Integer.parseInt(cvtStr.trim()); } catch (Exception ignored) {}
            validityType = cvt;
            // 1 means long-term validity, and any other non-negative value shows the temporary
            // label. A value of -1 leaves the label untouched.
            if (validityType >= 0) {
                validityText.setText(validityType == 1
                        ? R.string.mp_validity_long : R.string.mp_validity_temp);
                validityText.setTextColor(0xFF333333);
            }
        }

        // 还原证照日期
        beginDate = reg.optString("cert_begin_date", "");
        if (!TextUtils.isEmpty(beginDate)) {
            beginDateText.setText(formatDate(beginDate));
            beginDateText.setTextColor(0xFF333333);
        }
        endDate = reg.optString("cert_end_date", "");
        if (!TextUtils.isEmpty(endDate)) {
            endDateText.setText(formatDate(endDate));
            endDateText.setTextColor(0xFF333333);
        }
        // The end-date row is shown only for validityType 0. At -1 or 1 it is hidden, even if an
        // end date was restored.
        endDateRow.setVisibility(validityType == 0 ? View.VISIBLE : View.GONE);

        // 还原图片（key 为字段名，view 单张）
        showUploadedImage("dp_logo_image", reg.optJSONArray("dp_logo_image"), logoImage, logoHint);
        showUploadedImage("yyzz_image", reg.optJSONArray("yyzz_image"), businessLicenseImage, businessLicenseHint);
        showUploadedImage("sfza_image", reg.optJSONArray("sfza_image"), idFrontImage, idFrontHint);
        showUploadedImage("sfzb_image", reg.optJSONArray("sfzb_image"), idBackImage, idBackHint);
    }

    /**
     * Reformats an 8-character yyyyMMdd string with dashes, so "12345678" becomes "1234-56-78".
     * Any other length is returned unchanged, and null becomes "".
     */
    public static String formatDate(String ymd) {
        if (ymd == null) return "";
        if (ymd.length() == 8) return ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + "-" + ymd.substring(6, 8);
        return ymd;
    }

    /**
     * Only the first array element is used. It is recorded in uploadedImages even when it has no
     * viewpath, in which case the preview and hint stay as they were.
     */
    public final void showUploadedImage(String key, JSONArray arr, ImageView imageView, TextView hint) {
        if (arr == null || arr.length() == 0) return;
        JSONObject o = arr.optJSONObject(0);
        if (o == null) return;
        uploadedImages.put(key, o);
        String path = o.optString("viewpath", "");
        if (!TextUtils.isEmpty(path)) {
            // The image is loaded at 200dp converted to pixels. The view is then shown and the
            // hint hidden.
            ImageLoader.load(ViewUtils2.dpToPx(this, 200), 6, imageView, path);
            imageView.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);
        }
    }

    // ========== 分类树 ==========

    // 在分类树中递归查找 id（或 value）对应的名称
    public static String findCategoryName(JSONArray arr, String id) {
        if (arr == null) return null;
        for (int idx = 0; idx < arr.length(); idx++) {
            JSONObject node = arr.optJSONObject(idx);
            if (node == null) continue;
            if (id.equals(node.optString("id", node.optString("value", "")))) {
                return node.optString("label", node.optString("category_name", ""));
            }
            String name = findCategoryName(node.optJSONArray("children"), id);
            if (!TextUtils.isEmpty(name)) return name;
        }
        return null;
    }

    // ========== 选择操作 ==========

    public final void showDatePicker(boolean isBegin) {
        // Starts the dialog on the stored yyyyMMdd date. The month has 1 subtracted because
        // Calendar months start at 0. A missing or unparsable value leaves the dialog on today.
        Calendar cal = Calendar.getInstance();
        String current = isBegin ? beginDate : endDate;
        if (current != null && current.length() == 8) {
            try {
                cal.set(Integer.parseInt(current.substring(0, 4)),
                        Integer.parseInt(current.substring(4, 6)) - 1,
                        Integer.parseInt(current.substring(6, 8)));
            } catch (Exception ignored) {}
        }
        // isBegin tells DatePickerCallback which of the two dates to store.
        new DatePickerDialog(this, new DatePickerCallback(this, isBegin, (byte) 0),
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Does nothing while an upload is running. Camera is item 0 and album is item 1, so
     * DialogClickListener2 variant 10 depends on that order.
     */
    public final void showImageSourceDialog(String key) {
        if (uploading) return;
        pendingImageKey = key;
        String[] items = {getString(R.string.mp_choose_camera),
                getString(R.string.mp_choose_album)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mp_choose_image_title);
        builder.setItems(items, new DialogClickListener2(this, (byte) 10));
        builder.setNegativeButton(R.string.mine_cancel, null);
        builder.show();
    }

    /**
     * Builds a new circle drawable on each call. The checked state is filled blue with a white
     * mark, and the unchecked state is transparent with a 1dp grey outline. The agreement label is
     * rebuilt each time from two string resources.
     */
    public final void updateAgreementView() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (agreed) {
            circle.setColor(0xFF169DFF);
            agreeCheck.setText("\u2713");
            agreeCheck.setTextColor(0xFFFFFFFF);
        } else {
            circle.setColor(0);
            circle.setStroke(ViewUtils2.dpToPx(this, 1), 0xFFCCCCCC);
            agreeCheck.setText("");
        }
        agreeCheck.setBackground(circle);
        agreementText.setText(getString(R.string.mp_agree_prefix)
                + getString(R.string.mp_agreement_name));
    }

}
