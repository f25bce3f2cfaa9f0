/*
 * Settings screen for how a shop delivers orders: delivery, self-pickup, or both. After the login
 * check it binds three radio indicators, two amount inputs and the save button. Taps on the three
 * rows and on save all go to DeliveryRowClickListener, with selectors 0–3. It then starts two GET
 * requests back to back, handled by DeliveryLoadListener with selectors 0 and 1; nothing here
 * fixes the order in which their responses arrive. selectDeliveryMode is the one place in this
 * class that changes deliveryMode and repaints the indicators.
 */
package com.normenex.huibujia;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import unnamed.BaseActivity;
import unnamed.DeliveryRowClickListener;
import unnamed.DeliveryLoadListener;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.LoginChecker;

/**
 * 送货方式设置页
 *
 * 数据流：
 * 1. GET /api/merchant/shop/info
 * 2. GET /api/merchant/shop/delivery-settings
 */
public class ShopDeliverySettingActivity extends BaseActivity
{
    // 当前送货方式选择：1=配送 2=自提 3=配送和自提
    public int deliveryMode = 1;

    /**
     * These hold the radio indicator views (ids radioX); the clickable rows (ids rowX) are looked
     * up separately and only get listeners.
     */
    public View row_express;
    public View row_pickup;
    public View row_both;
    public EditText etFreeThreshold;
    public EditText etDefaultFreight;
    public TextView btnSave;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!LoginChecker.requireLogin(this))
        {
            return;
        }

        setContentView(R.layout.activity_shop_delivery_setting);
        ViewUtils2.applyEdgeToEdgePadding(this);

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        row_express = findViewById(R.id.radioExpress);
        row_pickup = findViewById(R.id.radioPickup);
        row_both = findViewById(R.id.radioBoth);
        etFreeThreshold = (EditText) findViewById(R.id.etFreeThreshold);
        etDefaultFreight = (EditText) findViewById(R.id.etDefaultFreight);
        btnSave = (TextView) findViewById(R.id.btnSave);

        findViewById(R.id.rowExpress).setOnClickListener(new DeliveryRowClickListener(this, (byte) 0));
        findViewById(R.id.rowPickup).setOnClickListener(new DeliveryRowClickListener(this, (byte) 1));
        findViewById(R.id.rowBoth).setOnClickListener(new DeliveryRowClickListener(this, (byte) 2));
        // Save uses the same listener class as the rows; selector 3 marks it as the save action.
        btnSave.setOnClickListener(new DeliveryRowClickListener(this, (byte) 3));

        // 请求店铺信息
        HttpApi.submitForm("/api/merchant/shop/info", null, new DeliveryLoadListener(this, (byte) 0));

        // 请求送货配置
        HttpApi.submitForm("/api/merchant/shop/delivery-settings", null, new DeliveryLoadListener(this, (byte) 1));
    }

    public final void selectDeliveryMode(int mode)
    {
        // The mode is stored before repainting so all three comparisons see the new value; a value
        // outside 1–3 leaves all three indicators unselected.
        deliveryMode = mode;
        setRowSelected(row_express, deliveryMode == 1);
        setRowSelected(row_pickup, deliveryMode == 2);
        setRowSelected(row_both, deliveryMode == 3);
    }

    public final void setRowSelected(View row, boolean selected)
    {
        // A new drawable is built for every row on every call, so rows never share one mutable
        // background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        int borderWidth = ViewUtils2.dpToPx(this, 1f);

        // A selected row is a solid blue circle with no stroke; an unselected row is a transparent
        // circle with a 1dp grey ring.
        if (selected)
        {
            drawable.setColor(0xFF169DFF);
        }
        else
        {
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(borderWidth, 0xFFDDDDDD);
        }

        row.setBackground(drawable);
    }

    public final void resetSaveButton()
    {
        // Puts the button back to its idle state: enabled and showing the ds_save label.
        btnSave.setEnabled(true);
        btnSave.setText(R.string.ds_save);
    }

    public static final int DEFAULT_FLAG = 0;
}
