/*
 * Receipt images of one month: list, upload of picked images one after another, delete. Declared
 * with the members other files use. Its layout is built in code. The month is picked with
 * ReceiptDatePickerListener; the upload button picks images, uploads them one by one to the object
 * store (ReceiptUploadCallback) and then saves the batch for the month (/api/merchant/receipt/save,
 * a path chosen by the stub server; the list is /api/merchant/receipt/list {month}).
 */
package com.normenex.huibujia;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionDispatcher;
import unnamed.BaseActivity;
import unnamed.BitmapUtil;
import unnamed.FileUploader;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ReceiptDatePickerListener;
import unnamed.ReceiptListCallback;
import unnamed.ReceiptUploadCallback;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

/**
 * Shows one month's receipts, picks images, uploads each readable one in turn to the object store,
 * and then saves the uploaded batch for that month. The list is requested on create and on
 * pull-down.
 */
public class MerchantReceiptActivity extends BaseActivity {

    public static int DEFAULT_CODE;

    public SmartRefreshLayout refreshLayout;
    public ViewGroup listLayout;
    public View emptyLayout;
    public TextView monthView;
    /**
     * Disabled with uploading text while a batch runs, and restored when no file could be
     * uploaded.
     */
    public TextView uploadButton;

    /** The month shown, as yyyy-MM. */
    public String month;
    /** File entries of the images uploaded so far in the current batch. */
    public final ArrayList<JSONObject> selectedFiles = new ArrayList<JSONObject>();

    /**
     * Ties the image-pick intent to its result in onActivityResult.
     */
    private static final int REQ_PICK = 3201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so 1 is added: MONTH 2 is written "03". The format
        // "%04d-%02d" gives the yyyy-MM form that the picker code below slices.
        month = String.format(Locale.CHINA, "%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFF5F5F5);
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.rc_title);
        content.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int pad = ViewUtils2.dpToPx(this, 14f);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFFFFFFF);
        bar.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(this);
        label.setText(R.string.rc_month);
        label.setTextColor(0xFF333333);
        bar.addView(label);
        monthView = new TextView(this);
        monthView.setText(month);
        monthView.setTextColor(0xFF169DFF);
        monthView.setPadding(pad, 0, pad, 0);
        // The year is read from characters 0 to 4, and the month from characters 5 to 7 minus 1,
        // back to the picker's 0-based month. The day is fixed at 1, so "yyyy-07" opens at month
        // index 6. The choice is handled by ReceiptDatePickerListener.
        monthView.setOnClickListener(v -> new DatePickerDialog(this, new ReceiptDatePickerListener(this),
                Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1, 1).show());
        bar.addView(monthView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        uploadButton = new TextView(this);
        uploadButton.setText(R.string.rc_upload);
        uploadButton.setTextColor(0xFFFFFFFF);
        uploadButton.setBackgroundColor(0xFF169DFF);
        uploadButton.setPadding(pad, pad / 2, pad, pad / 2);
        uploadButton.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // Allows several images in one pick, which come back through ClipData.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, REQ_PICK);
        });
        bar.addView(uploadButton);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emptyLayout = new TextView(this);
        ((TextView) emptyLayout).setText(R.string.rc_empty);
        ((TextView) emptyLayout).setTextColor(0xFF999999);
        ((TextView) emptyLayout).setGravity(Gravity.CENTER);
        emptyLayout.setPadding(pad, pad * 3, pad, pad);
        // Starts hidden, so nothing shows as empty before the list has been requested.
        emptyLayout.setVisibility(View.GONE);
        content.addView(emptyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshLayout = new SmartRefreshLayout(this);
        // Only pull-down is enabled, because the list is requested as one month with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new ActionDispatcher(this, (byte) 9));
        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        scroll.addView(list);
        listLayout = list;
        refreshLayout.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the list all the height left below the bar.
        content.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content);
        ViewUtils2.applyEdgeToEdgePadding(this);
        loadReceipts();
    }

    /** Requests the receipts of the current month. */
    public void loadReceipts() {
        // The month string is the only filter, and the reply goes to ReceiptListCallback mode 0.
        HttpApi.submitForm("/api/merchant/receipt/list", HttpApi.mapOf("month", month), new ReceiptListCallback(this, (byte) 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, a cancelled pick or a missing intent are ignored.
        if (requestCode != REQ_PICK || resultCode != RESULT_OK || data == null) return;
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // A multi-pick returns ClipData, and a single pick may come back only through getData, so
        // both are read.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // An empty pick returns before the button is touched, so its state stays as it was.
        if (uris.isEmpty()) return;
        // Files from an earlier batch are dropped, and the button is disabled so a second batch
        // cannot start while this one runs.
        selectedFiles.clear();
        uploadButton.setEnabled(false);
        uploadButton.setText(R.string.rc_uploading);
        uploadFiles(uris, 0);
    }

    /** Uploads receipts[index] and, through its callback, each one after it. */
    public void uploadFiles(ArrayList receipts, int index) {
        // The chain ends once index passes the last Uri. With three picks where only the second
        // uploads, selectedFiles holds one entry and the save is sent.
        if (index >= receipts.size()) {
            // Every file has had its turn: the ones that reached the object store are saved.
            if (selectedFiles.isEmpty()) {
                uploadButton.setEnabled(true);
                uploadButton.setText(R.string.rc_upload);
                ToastUtils.show(this, R.string.rc_upload_failed);
                return;
            }
            HttpApi.submitParams("/api/merchant/receipt/save",
                    HttpApi.mapOf("month", month, "files", new JSONArray(selectedFiles).toString()), new ReceiptListCallback(this, (byte) 2));
            return;
        }
        byte[] bytes = BitmapUtil.readUriBytes(this, (Uri) receipts.get(index));
        // An unreadable or empty image is skipped by recursing straight to the next index, so one
        // bad file does not stop the batch.
        if (bytes == null || bytes.length == 0) {
            uploadFiles(receipts, index + 1);
            return;
        }
        // The callback receives the bytes, the full list and this index, so the chain can continue
        // from where this upload left off.
        FileUploader.upload(this, bytes, new ReceiptUploadCallback(this, bytes, receipts, index));
    }
}
