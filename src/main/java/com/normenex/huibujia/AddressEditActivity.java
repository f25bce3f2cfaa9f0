/*
 * Handles the form for adding or editing one address. An "id" extra above 0 means edit mode: the
 * title changes and "/api/address/detail" is fetched so that AddressEditCallback can fill the
 * form. Otherwise the form starts empty. The region row and save button go to
 * AddressEditClickListener tags 0 and 1. province, city and district are kept as fields and shown
 * by refreshRegionText.
 */
package com.normenex.huibujia;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.normenex.huibujia.widget.TopBar;

import java.util.HashMap;
import java.util.regex.Pattern;

import unnamed.AddressEditCallback;
import unnamed.AddressEditClickListener;
import unnamed.HttpApi;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CheckedChangeListener;
import unnamed.ContextColorUtils;
import unnamed.ViewUtils2;

public class AddressEditActivity extends BaseActivity {
    public TopBar topBar;

    /**
     * Accepts exactly 11 digits with a leading 1; spaces, dashes or a country prefix do not match.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    public EditText nameEdit;
    public EditText phoneEdit;
    public TextView regionText;
    public EditText detailEdit;
    public SwitchCompat defaultSwitch;
    public TextView saveButton;

    public int addressId;
    public String province = "";
    public String city = "";
    public String district = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppUtils.ensureLoggedIn(this)) return;
        setContentView(R.layout.activity_address_edit);
        ViewUtils2.applyEdgeToEdgePadding(this);

        topBar = findViewById(R.id.topBar);
        nameEdit = findViewById(R.id.etName);
        phoneEdit = findViewById(R.id.etPhone);
        regionText = findViewById(R.id.tvRegion);
        detailEdit = findViewById(R.id.etDetail);
        defaultSwitch = findViewById(R.id.swDefault);
        saveButton = findViewById(R.id.btnSave);

        // 0 when the extra is absent, which selects add mode.
        this.addressId = getIntent().getIntExtra("id", 0);
        topBar.setTitle(addressId > 0 ? R.string.addr_edit_title : R.string.addr_add_title);

        findViewById(R.id.rowRegion).setOnClickListener(new AddressEditClickListener(this, (byte) 0));
        saveButton.setOnClickListener(new AddressEditClickListener(this, (byte) 1));

        // SwitchCompat 强制染色
        boolean swOn = defaultSwitch.isChecked();
        // The track tint is set once from the checked state at startup; later toggles are handled
        // by CheckedChangeListener tag 0.
        defaultSwitch.setTrackTintList(ColorStateList.valueOf(swOn ? 0xFF169DFF : 0xFFDDDDDD));
        defaultSwitch.setThumbTintList(ColorStateList.valueOf(0xFFFFFFFF));

        defaultSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte) 0));

        // Only an existing address needs its detail loaded; in add mode no request is made.
        if (addressId > 0) {
            HashMap params = new HashMap();
            params.put("id", String.valueOf(addressId));
            HttpApi.submitForm("/api/address/detail", params, new AddressEditCallback(this, (byte) 0));
        }
    }

    /**
     * An empty province counts as no region, whatever city and district hold, and the hint is
     * shown. Otherwise the three parts are joined with single spaces.
     */
    public final void refreshRegionText() {
        if (!TextUtils.isEmpty(province)) {
            regionText.setText(province + " " + city + " " + district);
            regionText.setTextColor(ContextColorUtils.getColor(this, R.color.text_primary));
        } else {
            regionText.setText("");
            regionText.setHint(R.string.addr_region_hint);
        }
    }
}
