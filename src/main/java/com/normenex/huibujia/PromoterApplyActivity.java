/*
 * Collects a promoter application: name, ID number and validity, both ID card images, a reason,
 * and bank and email details. onCreate binds the form, routes ten clicks to
 * PromoterApplyClickListener by index, requests the existing info for PromoterApplyCallback, and
 * starts in long-validity mode. An ID image is picked through showImageChooser; onActivityResult
 * then shrinks and re-encodes the picture and uploads it, handing the bytes and side to PageFill.
 * showIdImage displays a URL and records it per side. Dates are kept as eight-character strings
 * and formatted with dashes for display.
 */
package com.normenex.huibujia;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.BitmapUtil;
import unnamed.DatePickerCallback;
import unnamed.FileUploader;
import unnamed.HttpApi;
import unnamed.ImageLoader;
import unnamed.LoginChecker;
import unnamed.PageFill;
import unnamed.PromoterApplyCallback;
import unnamed.PromoterApplyClickListener;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;
import unnamed.WindowInsetsWrapper;

public class PromoterApplyActivity extends BaseActivity{

    /**
     * Accepts exactly 18 characters: 17 digits followed by a digit or an X in either case.
     * Seventeen digits plus "x" matches, while any string of 17 characters does not.
     */
    public static final Pattern ID_CARD_PATTERN = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * Read by onActivityResult for request codes 2003 and 2004, and only used if it is non-null
     * and the file exists.
     */
    public File cameraFile;
    /**
     * Compact eight-character date strings; showDatePicker reads the first eight characters of
     * beginDateRaw as year, month and day.
     */
    public String beginDateRaw = "";
    public String endDateRaw = "";
    public String frontUrl = "";
    public String backUrl = "";
    public String idNumberCache = "";
    public String nameCache = "";
    /**
     * Mirrors the chosen validity option; setValidityMode keeps it in step with the highlighted
     * choice.
     */
    public boolean longValidity = true;
    public int statusCache = -1;
    /**
     * 0 for the front side and 1 for the back; it is set in onActivityResult and passed on to the
     * upload callback.
     */
    public int pickSide;
    /**
     * Each holds {"viewpath": url} once showIdImage has shown that side's image.
     */
    public JSONObject frontImageInfo;
    public JSONObject backImageInfo;

    public TextView resubmitTipText;
    public TextView rejectReasonText;
    public EditText nameInput;
    public EditText certNoInput;
    public TextView longValidityText;
    public TextView shortValidityText;
    public LinearLayout validityDatesContainer;
    public TextView beginDateText;
    public TextView endDateText;
    public ImageView idFrontImage;
    public TextView idFrontHint;
    public ImageView idBackImage;
    public TextView idBackHint;
    public EditText applyReasonInput;
    public EditText bankNameInput;
    public EditText bankCardInput;
    public EditText accountNameInput;
    public TextView bankAreaText;
    public EditText emailInput;
    public TextView submitButton;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK; cancelled or failed results are ignored.
        if (i2 != -1) {
            return;
        }
        // Codes 2001 and 2003 mean the front side; 2002, 2004 and any other code mean the back.
        pickSide = (i == 2001 || i == 2003) ? 0 : 1;
        // 2001 and 2002 read the image through the result's data URI; with no data the method
        // returns without a message.
        if (i == 2001 || i == 2002) {
            if (intent != null && intent.getData() != null) {
                try {
                    // Decodes scaled with 1200 as the size argument, then saves it as JPEG at
                    // quality 85 to a time-stamped cache file and reads those bytes back. The
                    // upload is therefore the re-encoded file, not the picked original.
                    Bitmap thumbnailBitmap = BitmapUtil.decodeScaled(BitmapUtil.readUriBytes(this, intent.getData()), 1200);
                    // A null bitmap means the data could not be decoded, and it is reported the
                    // same way as an exception.
                    if (thumbnailBitmap == null) {
                        ToastUtils.show(this, R.string.pp_pick_failed);
                        return;
                    }
                    File createCacheFile = BitmapUtil.createCacheFile(this, "pp_" + System.currentTimeMillis() + ".jpg");
                    BitmapUtil.saveJpeg(thumbnailBitmap, createCacheFile, 85);
                    byte[] imageBytes = BitmapUtil.readFileBytes(createCacheFile);
                    ToastUtils.show(this, R.string.pp_uploading);
                    // PageFill receives the activity, the uploaded bytes and pickSide.
                    FileUploader.upload(this, imageBytes, new PageFill(this, imageBytes, pickSide, (byte) 4));
                    return;
                } catch (Exception e) {
                    ToastUtils.show(this, R.string.pp_pick_failed);
                    return;
                }
            }
            return;
        }
        // 2003 and 2004 read cameraFile instead of an intent URI; a missing file is ignored
        // without a message.
        if (i == 2003 || i == 2004) {
            File file = cameraFile;
            if (file != null && file.exists()) {
                try {
                    Bitmap thumbnailBitmap = BitmapUtil.decodeScaled(BitmapUtil.readFileBytes(cameraFile), 1200);
                    if (thumbnailBitmap == null) {
                        ToastUtils.show(this, R.string.pp_pick_failed);
                        return;
                    }
                    File createCacheFile = BitmapUtil.createCacheFile(this, "pp_cam_" + System.currentTimeMillis() + ".jpg");
                    BitmapUtil.saveJpeg(thumbnailBitmap, createCacheFile, 85);
                    byte[] imageBytes = BitmapUtil.readFileBytes(createCacheFile);
                    ToastUtils.show(this, R.string.pp_uploading);
                    FileUploader.upload(this, imageBytes, new PageFill(this, imageBytes, pickSide, (byte) 4));
                    return;
                } catch (Exception e) {
                    ToastUtils.show(this, R.string.pp_pick_failed);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_promoter_apply);
        ViewUtils2.applyEdgeToEdgePadding(this);
        findViewById(R.id.topBar);
        resubmitTipText = findViewById(R.id.tvResubmitTip);
        rejectReasonText = findViewById(R.id.tvRejectReason);
        nameInput = findViewById(R.id.etName);
        certNoInput = findViewById(R.id.etCertNo);
        longValidityText = findViewById(R.id.tvValidityLong);
        shortValidityText = findViewById(R.id.tvValidityNotLong);
        validityDatesContainer = findViewById(R.id.llValidityDates);
        beginDateText = findViewById(R.id.tvBeginDate);
        endDateText = findViewById(R.id.tvEndDate);
        idFrontImage = findViewById(R.id.ivIdFront);
        idFrontHint = findViewById(R.id.tvIdFrontHint);
        idBackImage = findViewById(R.id.ivIdBack);
        idBackHint = findViewById(R.id.tvIdBackHint);
        applyReasonInput = findViewById(R.id.etApplyReason);
        bankNameInput = findViewById(R.id.etBankName);
        bankCardInput = findViewById(R.id.etBankCardNo);
        accountNameInput = findViewById(R.id.etAccountName);
        bankAreaText = findViewById(R.id.tvBankArea);
        emailInput = findViewById(R.id.etEmail);
        submitButton = findViewById(R.id.btnSubmit);
        longValidityText.setOnClickListener(new PromoterApplyClickListener(this, (byte) 0));
        shortValidityText.setOnClickListener(new PromoterApplyClickListener(this, (byte) 1));
        beginDateText.setOnClickListener(new PromoterApplyClickListener(this, (byte) 2));
        endDateText.setOnClickListener(new PromoterApplyClickListener(this, (byte) 3));
        idFrontImage.setOnClickListener(new PromoterApplyClickListener(this, (byte) 4));
        idFrontHint.setOnClickListener(new PromoterApplyClickListener(this, (byte) 5));
        idBackImage.setOnClickListener(new PromoterApplyClickListener(this, (byte) 6));
        idBackHint.setOnClickListener(new PromoterApplyClickListener(this, (byte) 7));
        bankAreaText.setOnClickListener(new PromoterApplyClickListener(this, (byte) 8));
        submitButton.setOnClickListener(new PromoterApplyClickListener(this, (byte) 9));
        HttpApi.submitForm("/api/promoter/info", null, new PromoterApplyCallback(this, (byte) 0));
        // Selects long validity as the starting state, which also hides the date row.
        setValidityMode(1);
    }

    public final void showImageChooser(final int side) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pp_choose_image);
        // Items are camera, album and cancel, in that order; side is passed with the activity to
        // WindowInsetsWrapper, which handles the item clicks.
        builder.setItems(new CharSequence[]{getString(R.string.mgp_choose_camera), getString(R.string.mgp_choose_album), getString(R.string.mine_cancel)}, new WindowInsetsWrapper(this, side));
        builder.show();
    }

    public final void showIdImage(ImageView imageView, TextView textView, String str, int side) {
        // An empty or null URL leaves the placeholder hint visible and the stored info unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        textView.setVisibility(View.GONE);
        imageView.setBackgroundColor(0);
        // Loads the image at 160dp; the hint is hidden and the placeholder background cleared
        // first, so only the image shows.
        ImageLoader.load(ViewUtils2.dpToPx(this, 160.0f), 6, imageView, str);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("viewpath", str);
        } catch (JSONException e) {
        }
        // Side 0 stores into frontImageInfo; any other value stores into backImageInfo.
        if (side == 0) {
            frontImageInfo = jSONObject;
        } else {
            backImageInfo = jSONObject;
        }
    }

    public final void setValidityMode(int i) {
        // longValidity is true for any non-zero mode, but only mode 1 gives the long option the
        // selected colours and hides the date row; 0 selects the short option and shows the dates.
        longValidity = i != 0;
        if (i == 1) {
            // -1 is white text; the selected and unselected colour pairs are swapped between the
            // two options.
            longValidityText.setTextColor(-1);
            longValidityText.setBackgroundColor(-15294977);
            shortValidityText.setTextColor(-13421773);
            shortValidityText.setBackgroundColor(-657414);
            validityDatesContainer.setVisibility(View.GONE);
            return;
        }
        shortValidityText.setTextColor(-1);
        shortValidityText.setBackgroundColor(-15294977);
        longValidityText.setTextColor(-13421773);
        longValidityText.setBackgroundColor(-657414);
        validityDatesContainer.setVisibility(View.VISIBLE);
    }

    public static String formatDate(String str) {
        if (str != null) {
            // Null gives an empty string, and anything under eight characters is returned as it
            // is. Otherwise the first eight characters get dashes after the fourth and sixth, e.g.
            // "12345678" becomes "1234-56-78", and any extra characters are dropped.
            if (str.length() < 8) {
                return str;
            }
            return new StringBuilder(str.substring(0, 4)).append("-").append(str.substring(4, 6)).append("-").append(str.substring(6, 8)).toString();
        }
        return "";
    }

    public final void showDatePicker(boolean isBegin) {
        Calendar calendar = Calendar.getInstance();
        // By default the picker opens on today.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The end-date picker starts from the chosen begin date when one exists, and the minus one
        // converts to the 0-based month DatePickerDialog expects. If parsing stops partway, the
        // fields already read keep their parsed values and the rest stay on today; e.g. "1234"
        // sets only the year.
        if (!isBegin && !beginDateRaw.isEmpty()) {
            try {
                currentYear = Integer.parseInt(beginDateRaw.substring(0, 4));
                currentMonth = Integer.parseInt(beginDateRaw.substring(4, 6)) - 1;
                currentDay = Integer.parseInt(beginDateRaw.substring(6, 8));
            } catch (Exception e) {
            }
        }
        // isBegin is forwarded to DatePickerCallback along with the activity.
        new DatePickerDialog(this, new DatePickerCallback(this, isBegin, (byte) 3), currentYear, currentMonth, currentDay).show();
    }
}
