/*
 * Lists the user's agreements from the agreement list endpoint and reloads them each time the
 * screen resumes. onCreate binds the loading text, list and empty panel. onResume resets them to
 * the loading state and sends the request, whose result goes to an ApiResponseDispatcher built
 * with this activity.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ViewUtils2;

public class MyAgreementActivity extends BaseActivity {

    public TextView loadingText;
    public LinearLayout listLayout;
    public LinearLayout emptyLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_my_agreement);
        ViewUtils2.applyEdgeToEdgePadding(this);

        ((TopBar) findViewById(R.id.topBar)).setTitle(R.string.my_agreement_title);

        loadingText = findViewById(R.id.tvLoading);
        listLayout = findViewById(R.id.llList);
        emptyLayout = findViewById(R.id.llEmpty);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume shows only the loading text and empties the list, so a new response never
        // adds to old rows.
        loadingText.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        listLayout.removeAllViews();

        ApiResponseDispatcher cb = new ApiResponseDispatcher(this, (byte) 8);
        // The request carries no parameters.
        HttpApi.submitForm("/api/proxy-agreement/list", null, cb);
    }
}
