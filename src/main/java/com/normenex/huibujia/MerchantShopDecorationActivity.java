/*
 * Shop centre: shop name, logo and status, the open/closed switch, and links to the shop info,
 * delivery settings, pickup points, receipts and attestation screens. Declared with the members
 * other files use; the merchant area's later issue builds the screen.
 */
package com.normenex.huibujia;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.BaseActivity;

public class MerchantShopDecorationActivity extends BaseActivity {

    public TextView shopNameView;
    public TextView shopStatusView;
    public TextView businessStatusView;
    public TextView deliveryTypeView;
    public TextView attestationView;
    public ImageView logoView;
    public CompoundButton businessSwitch;

    /** Whether the shop is open for business, as last confirmed by the server. */
    public boolean businessOpen;
    public CharSequence shopName;
    public String shopStatusText;
}
