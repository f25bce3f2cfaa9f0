/*
 * Shows the living fee screen. After the login check it sets the title and binds the fee grid, the
 * empty text and the footer views. Each time the screen becomes visible it requests the site's fee
 * categories and passes the response to the shared handler with code 15.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import java.util.Arrays;
import java.util.HashSet;

import unnamed.ApiCallbackHandler;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ViewUtils2;

/**
 * 生活费页面，展示生活相关的缴费项目
 */
public class LivingFeeActivity extends BaseActivity {
    // 支持的业务板块码
    public static final HashSet FEE_CATEGORY_CODES = new HashSet(Arrays.asList("property", "heating", "water", "electric", "gas", "rent"));
    public static final HashSet codeSet = FEE_CATEGORY_CODES;
    public LinearLayout feeGrid;
    public TextView feeEmptyView;
    public TextView feeFooterView;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Returns before the layout is set when the login check fails, so the view fields stay
        // null.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_living_fee);
        ViewUtils2.applyEdgeToEdgePadding(this);
        ((TopBar) findViewById(R.id.topBar)).setTitle(R.string.living_fee_title);
        feeGrid = (LinearLayout)findViewById(R.id.llFeeGrid);
        feeEmptyView = (TextView)findViewById(R.id.tvFeeEmpty);
        feeFooterView = (TextView)findViewById(R.id.tvFeeFooterTip);
    }

    /*
     * 页面可见时重新加载缴费分类
     * */
    @Override
    public final void onResume(){
        super.onResume();
        // Fetched on every resume rather than only at creation, so the categories refresh when the
        // user comes back.
        HttpApi.submitForm("/api/site/fee-categories", null, new ApiCallbackHandler(this, (byte) 15));
    }
}
