/*
 * Shows the user's wallet screen and reloads wallet data from /api/wallet/info each time it
 * returns to the foreground, so amounts change after a recharge elsewhere. onCreate wires five
 * navigation targets to WalletNavClickListener modes 0 to 4. balanceView and livingView are not
 * written here. They are kept on the activity for the callback that receives it.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;

import unnamed.WalletNavClickListener;
import unnamed.BaseActivity;
import unnamed.ApiResponseDispatcher;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.LoginChecker;

public class WalletActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS;

    public TextView balanceView;
    public TextView livingView;
    /**
     * Two decimals with grouping, e.g. 1234.5 gives "1,234.50" and 0 gives "0.00".
     */
    public final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before the layout is set when the login check fails, leaving the text fields
        // null.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_wallet);
        ViewUtils2.applyEdgeToEdgePadding(this);

        balanceView = (TextView) findViewById(R.id.tvBalance);
        livingView = (TextView) findViewById(R.id.tvLivingAmount);

        findViewById(R.id.btnRecharge).setOnClickListener(new WalletNavClickListener(this, (byte) 0));
        findViewById(R.id.tvLinkRecharge).setOnClickListener(new WalletNavClickListener(this, (byte) 1));
        findViewById(R.id.tvLinkConsume).setOnClickListener(new WalletNavClickListener(this, (byte) 2));
        findViewById(R.id.tvLinkRules).setOnClickListener(new WalletNavClickListener(this, (byte) 3));
        findViewById(R.id.cardLiving).setOnClickListener(new WalletNavClickListener(this, (byte) 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, with the response handled by
        // ApiResponseDispatcher mode 29.
        HttpApi.submitForm("/api/wallet/info", null, new ApiResponseDispatcher(this, (byte) 29));
    }

}
