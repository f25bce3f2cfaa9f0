/*
 * Lists the saved addresses, with an empty-state container and an add button wired to
 * MultiActionClickListener tag 0. The list is fetched in onResume instead of onCreate, so it
 * reloads each time the screen returns to the front, for example after an edit.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import unnamed.AddressListCallback;
import unnamed.HttpApi;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ViewUtils2;
import unnamed.MultiActionClickListener;

public class AddressListActivity extends BaseActivity {

    public LinearLayout listContainer;
    public LinearLayout emptyContainer;
    public ScrollView listScroll;
    public TextView addButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before the layout is set when the login check fails, leaving the view fields
        // unassigned.
        if (!AppUtils.ensureLoggedIn(this)) return;
        setContentView(R.layout.activity_address_list);
        ViewUtils2.applyEdgeToEdgePadding(this);

        TopBar topBar = findViewById(R.id.topBar);
        listContainer = findViewById(R.id.llList);
        emptyContainer = findViewById(R.id.llEmpty);
        listScroll = findViewById(R.id.svList);

        addButton = findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new MultiActionClickListener(this, (byte) 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Null params: no form fields are sent, and AddressListCallback tag 0 handles the reply.
        java.util.HashMap<String, String> params = null;
        HttpApi.submitForm("/api/address/list", params, new AddressListCallback(this, (byte) 0));
    }

    public static final int DEFAULT_FLAG = 0;
}
