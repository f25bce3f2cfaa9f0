/*
 * Merchant withdraw records: status tabs, a date range, totals and a paged list whose rows open
 * MerchantWithdrawDetailActivity. Declared with the members other files use; the merchant area's
 * later issue builds the screen and its request.
 */
package com.normenex.huibujia;

import android.app.DatePickerDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.DatePickerCallback;

public class MerchantWithdrawRecordsActivity extends BaseActivity {

    /** Status filter values, one per tab; "" is all. */
    public static final String[] STATUS_KEYS = {"", "0", "20", "10", "5"};
    public static final String[] STATUS_NAMES = {"全部", "待审核", "打款中", "已到账", "已驳回"};

    public SmartRefreshLayout refreshLayout;
    public ViewGroup listContainer;
    public LinearLayout statsContainer;
    public TextView emptyView;
    public View loadingView;
    public TextView startDateView;
    public TextView endDateView;

    public final ArrayList<JSONObject> records = new ArrayList<JSONObject>();
    public String selectedStatus = "";
    public String startDate = "";
    public String endDate = "";
    public int page = 1;
    public int requestSeq;
    public int totalCount;
    public boolean loading;
    public boolean hasMore = true;
    public boolean pendingLoadMore;

    /** A stat cell: the value in the given color above its label. */
    public View createStatCell(int labelRes, int color, String value) {
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
        TextView text = new TextView(this);
        text.setText(value);
        text.setTextColor(color);
        text.setTextSize(16F);
        cell.addView(text);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(0xFF999999);
        label.setTextSize(12F);
        cell.addView(label);
        return cell;
    }

    /** Ends the refresh or load-more animation of the list. */
    public void finishLoading(boolean isRefresh, boolean success) {
        if (refreshLayout == null) {
            return;
        }
        if (isRefresh) {
            refreshLayout.finishRefresh(success);
        } else {
            refreshLayout.finishLoadMore(success);
        }
    }

    /** Loads the first page (refresh) or the next page of records. */
    public void loadRecords(boolean refresh) {
        if (refresh) {
            page = 1;
            hasMore = true;
        }
    }

    /** Opens a date picker for the start or the end of the range. */
    public void showDatePicker(boolean isStart) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerCallback(this, isStart, (byte) 2),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Restyles the status tabs after selectedStatus changed. */
    public void updateTabStyles() {
    }
}
