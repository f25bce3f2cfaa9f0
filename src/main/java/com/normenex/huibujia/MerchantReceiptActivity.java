/*
 * Receipt images of one month: list, upload of picked images one after another, delete. Declared
 * with the members other files use; the merchant area's later issue builds the screen.
 */
package com.normenex.huibujia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BaseActivity;

public class MerchantReceiptActivity extends BaseActivity {

    public static int DEFAULT_CODE;

    public SmartRefreshLayout refreshLayout;
    public ViewGroup listLayout;
    public View emptyLayout;
    public TextView monthView;
    public TextView uploadButton;

    /** The month shown, as yyyy-MM. */
    public String month;
    /** File entries of the images uploaded so far in the current batch. */
    public final ArrayList<JSONObject> selectedFiles = new ArrayList<JSONObject>();

    /** Requests the receipts of the current month. */
    public void loadReceipts() {
    }

    /** Uploads receipts[index] and, through its callback, each one after it. */
    public void uploadFiles(ArrayList receipts, int index) {
    }
}
