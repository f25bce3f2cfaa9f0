/*
 * Edits one merchant pickup point, or creates a new one when no positive pointId arrives in the
 * intent. onCreate binds the form and sets the add or edit title. It then wires the region,
 * start-time, end-time and save rows to PickupPointClickListener by index, and in edit mode
 * requests the point's detail, handled by PickupPointEditCallback. Time and region selections are
 * held in plain string fields that showTimePicker and refreshRegionText read back.
 */
package com.normenex.huibujia;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.normenex.huibujia.widget.TopBar;

import java.util.HashMap;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.PickupPointClickListener;
import unnamed.PickupPointEditCallback;
import unnamed.TimePickCallback;
import unnamed.ViewUtils2;

public class PickupPointEditActivity extends BaseActivity {

    public static final int defaultPointId = 0;

    public int pointId;
    public TopBar topBar;
    public EditText nameInput;
    public EditText contactInput;
    public EditText phoneInput;
    public TextView regionText;
    public EditText addressInput;
    public TextView startTimeText;
    public TextView endTimeText;
    public SwitchCompat defaultSwitch;
    public TextView saveButton;
    public String province = "";
    public String city = "";
    public String district = "";
    /**
     * Default opening hours, shown in the time rows until a picker or another update changes them.
     */
    public String startTime = "09:00";
    public String endTime = "20:00";
    public String regionCode = "";
    public String detailCache = "";
    public String pendingValue = "";
    public String locationAddress = "";
    public int unusedIndex;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_pickup_point_edit);
        ViewUtils2.applyEdgeToEdgePadding(this);
        topBar = findViewById(R.id.topBar);
        nameInput = findViewById(R.id.etName);
        contactInput = findViewById(R.id.etContact);
        phoneInput = findViewById(R.id.etPhone);
        regionText = findViewById(R.id.tvRegion);
        addressInput = findViewById(R.id.etAddress);
        startTimeText = findViewById(R.id.tvStart);
        endTimeText = findViewById(R.id.tvEnd);
        defaultSwitch = findViewById(R.id.swDefault);
        saveButton = findViewById(R.id.btnSave);
        // Zero, also used when the extra is absent, means add mode; any positive id switches to
        // edit mode and triggers the detail request below.
        pointId = getIntent().getIntExtra("pointId", 0);
        topBar.setTitle(getString(pointId > 0 ? R.string.pk_edit_title : R.string.pk_add_title));
        startTimeText.setText(startTime);
        endTimeText.setText(endTime);
        findViewById(R.id.rowRegion).setOnClickListener(
                new PickupPointClickListener(this, (byte) 0));
        findViewById(R.id.rowStart).setOnClickListener(
                new PickupPointClickListener(this, (byte) 1));
        findViewById(R.id.rowEnd).setOnClickListener(
                new PickupPointClickListener(this, (byte) 2));
        saveButton.setOnClickListener(new PickupPointClickListener(this, (byte) 3));
        if (pointId > 0) {
            HashMap paramsMap = new HashMap();
            paramsMap.put("id", String.valueOf(pointId));
            HttpApi.submitForm("/api/merchant/pickup-point/detail", paramsMap, new PickupPointEditCallback(this, (byte) 0));
        }
    }

    public final void showTimePicker(boolean z) {
        // z picks the start time when true and the end time otherwise, and it is also passed to
        // TimePickCallback.
        String str = z ? startTime : endTime;
        int hour = 9;
        int minute = 0;
        // Parses an "HH:mm" string; e.g. "18:30" opens at 18:30. A part that fails to parse keeps
        // its default, so "abc" opens at 9:00 and "7" opens at 7:00, because split[1] throws after
        // the hour has been read.
        try {
            String[] split = str.split(":");
            hour = Integer.parseInt(split[0]);
            minute = Integer.parseInt(split[1]);
        } catch (Exception e) {
        }
        // The final true selects the 24-hour clock.
        new TimePickerDialog(this, new TimePickCallback(this, z, (byte) 0),
                hour, minute, true).show();
    }

    public final void refreshRegionText() {
        // Only province decides whether a region counts as set; when it is empty the text is
        // cleared so the hint shows.
        if (TextUtils.isEmpty(province)) {
            regionText.setText("");
            regionText.setHint(R.string.pk_region_hint);
            return;
        }
        // The parts are joined with no separator, so an empty city or district simply drops out.
        regionText.setText(province + city + district);
    }
}
