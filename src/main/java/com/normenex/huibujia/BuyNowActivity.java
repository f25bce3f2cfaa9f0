/*
 * Drives the buy-now checkout screen for one goods item. onCreate reads the shop, goods, SKU,
 * quantity and price from the Intent and shows the item with a client-side total of price times
 * quantity. It then asks /api/order/buy-now-init for checkout data, which BuyNowResponseCallback
 * handles. The callbacks and click listeners fill the address, pickup-point and mode fields as
 * shared state. chooseDeliveryType, updateDeliveryType, showAddress and fillDefaultPickupPoint
 * read that state to switch between express delivery and self pickup and to redraw the cards.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.widget.TopBar;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.BuyNowClickListener;
import unnamed.BuyNowDialogClickListener;
import unnamed.BuyNowResponseCallback;
import unnamed.HttpApi;
import unnamed.ImageLoader;
import unnamed.JsonUtil;
import unnamed.LoginChecker;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

/**
 * 立即购买结算页：参数缺失提示并退出；调 buy-now-init 接口拉取结算数据；
 * 支持配送 / 自提两种收货方式切换。
 */
public class BuyNowActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * 顶部栏与店铺、商品展示控件
     */
    public TopBar topBar;
    public ImageView shopLogo;
    public TextView shopNameText;
    public ImageView goodsImage;
    public TextView goodsNameText;
    public TextView specsText;
    public TextView goodsPriceText;
    public TextView quantityText;
    /**
     * 收货方式当前值文本（配送 / 自提）、收货地址卡片与地址文本
     */
    public TextView deliveryTypeText;
    public LinearLayout addressCard;
    public TextView addressText;
    /**
     * 自提点卡片容器与各行文本控件
     */
    public LinearLayout pickupCard;
    public TextView pickupPointText;
    public TextView pickupTimeText;
    public TextView businessHoursText;
    /**
     * 买家留言、结算页汇总金额、底部支付按钮
     */
    public EditText remarkInput;
    public TextView totalText;
    public TextView payButton;

    /**
     * 下单所需的商品/规格标识、购买数量与单价，均由 Intent 传入。
     * 单价用来在客户端直接计算应付金额。
     */
    public int shopId;
    public int goodsId;
    public int skuId;
    public int quantity;
    public double goodsPrice;

    public JSONObject addressData;
    public JSONArray pickupPoints;
    /**
     * 当前收货地址:为空时显示添加提示。
     */
    public JSONObject selectedAddress;
    public int pickupIndex;
    /**
     * 当前选中的自提点 id、买家留言、自提时间段与收货方式。
     */
    public int pickupPointId;
    public String remark = "";
    public String pickupStartTime = "08:00";
    public String pickupEndTime = "21:00";
    public String deliveryMode = "express";

    /**
     * 自提点展示名称:名称与完整地址拼接。
     */
    public static String formatPickupPoint(JSONObject point) {
        // trim removes the joining space when either part is empty, so a point with only a name
        // shows just the name.
        return (HttpApi.optStringOrEmpty(point, "pointName") + " " + HttpApi.optStringOrEmpty(point, "fullAddress")).trim();
    }

    /**
     * Activity 入口：未登录直接返回、加载布局、校验并读取 Intent 入参（商品、店铺、数量、规格）、
     * 绑定点击回调、拉 buy-now-init 接口。
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login it returns before the layout is set, so none of the views or extras
        // below are read.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_buy_now);
        ViewUtils2.applyBottomInset(findViewById(R.id.llPayBar));

        topBar = findViewById(R.id.topBar);
        shopLogo = findViewById(R.id.ivShopLogo);
        shopNameText = findViewById(R.id.tvShopName);
        goodsImage = findViewById(R.id.ivGoods);
        goodsNameText = findViewById(R.id.tvGoodsName);
        specsText = findViewById(R.id.tvSpecs);
        goodsPriceText = findViewById(R.id.tvGoodsPrice);
        quantityText = findViewById(R.id.tvGoodsQuantity);
        deliveryTypeText = findViewById(R.id.tvDeliveryType);
        addressCard = findViewById(R.id.llAddressCard);
        addressText = findViewById(R.id.tvAddress);
        pickupCard = findViewById(R.id.llPickupCard);
        pickupPointText = findViewById(R.id.tvPickupPoint);
        pickupTimeText = findViewById(R.id.tvPickupTime);
        businessHoursText = findViewById(R.id.tvBusinessHours);
        remarkInput = findViewById(R.id.etRemark);
        totalText = findViewById(R.id.tvTotal);
        payButton = findViewById(R.id.btnPay);

        shopId = getIntent().getIntExtra("shopId", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        skuId = getIntent().getIntExtra("skuId", 0);
        // A missing quantity defaults to 1, and zero or negative values are also forced to 1, so
        // the total and the init request never use a non-positive count.
        quantity = getIntent().getIntExtra("quantity", 1);
        if (quantity <= 0) quantity = 1;
        String priceExtra = getIntent().getStringExtra("goodsPrice");
        double price = 0.0;
        try {
            // Commas are stripped as thousands separators, so "1,299.00" parses as 1299.0; a null
            // extra throws inside the try and the price stays 0.0.
            price = Double.parseDouble(priceExtra.replace(",", ""));
        } catch (Exception e) {
            // 价格缺失或格式不对时按 0 处理
        }
        goodsPrice = price;
        String goodsName = getIntent().getStringExtra("goodsName");
        String goodsImg = getIntent().getStringExtra("goodsImage");
        String specText = getIntent().getStringExtra("specText");
        // 三个下单标识缺一不可。
        if (shopId <= 0 || goodsId <= 0 || skuId <= 0) {
            ToastUtils.show(this, R.string.bn_invalid_params);
            finish();
            return;
        }
        goodsNameText.setText(goodsName == null ? "" : goodsName);
        // Locale.CHINA formatting with two decimals uses a dot separator, so 12.5 shows as 12.50.
        goodsPriceText.setText(getString(R.string.gd_price_format, String.format(Locale.CHINA, "%.2f", goodsPrice)));
        quantityText.setText(getString(R.string.bn_quantity_format, quantity));
        if (!TextUtils.isEmpty(specText)) {
            specsText.setVisibility(View.VISIBLE);
            specsText.setText(specText);
        }
        ImageLoader.load(ViewUtils2.dpToPx(this, 60f), 8, goodsImage, goodsImg);
        topBar.setTitle(R.string.bn_title);

        // The mode text and its arrow use separate tags (0 and 1), while the address card, pickup
        // point row, pickup time row and pay button use tags 2 to 5.
        findViewById(R.id.tvDeliveryType).setOnClickListener(new BuyNowClickListener(this, (byte) 0));
        findViewById(R.id.ivDeliveryArrow).setOnClickListener(new BuyNowClickListener(this, (byte) 1));
        addressCard.setOnClickListener(new BuyNowClickListener(this, (byte) 2));
        findViewById(R.id.rowPickupPoint).setOnClickListener(new BuyNowClickListener(this, (byte) 3));
        findViewById(R.id.rowPickupTime).setOnClickListener(new BuyNowClickListener(this, (byte) 4));
        payButton.setOnClickListener(new BuyNowClickListener(this, (byte) 5));
        // The total is computed locally as unit price times quantity before any server data
        // arrives, so 12.50 with quantity 3 shows 37.50.
        totalText.setText(getString(R.string.gd_price_format, String.format(Locale.CHINA, "%.2f", goodsPrice * quantity)));

        // 进入页面时拉取结算初始化数据
        HttpApi.submitParams("/api/order/buy-now-init", HttpApi.mapOf("shopId", String.valueOf(shopId),
                "goodsId", String.valueOf(goodsId),
                "skuId", String.valueOf(skuId),
                "quantity", String.valueOf(quantity)), new BuyNowResponseCallback(this, (byte) 0));
    }

    /**
     * 若有自提点数据且当前未选中，则默认选中第一条（写入 pickupPointId 并刷新展示）。
     */
    public final void fillDefaultPickupPoint() {
        // A pickupPointId of 0 means nothing is chosen, so this never overrides an existing
        // choice. If the first point has no id it reads as 0, the selection stays empty, and a
        // later call tries again.
        if (pickupPoints != null && pickupPoints.length() > 0 && pickupPointId == 0) {
            JSONObject point = pickupPoints.optJSONObject(0);
            if (point != null) {
                pickupPointId = point.optInt("id", 0);
                pickupPointText.setText(formatPickupPoint(point));
            }
        }
    }

    /**
     * 按当前 deliveryMode 切换页面形态：配送时显示地址卡块，自提时显示自提点卡块。
     */
    public final void updateDeliveryType() {
        // Only the exact string express shows the address card, and every other mode value shows
        // the pickup card.
        boolean express = "express".equals(deliveryMode);
        deliveryTypeText.setText(express ? R.string.bn_mode_express : R.string.bn_mode_pickup);
        addressCard.setVisibility(express ? View.VISIBLE : View.GONE);
        pickupCard.setVisibility(express ? View.GONE : View.VISIBLE);
    }

    /**
     * 弹框让用户选"配送/自提"两种收货方式（仅当两种都可用时才弹），
     * 只有一种可用时提示仅支持的方式，都不可用时不处理。
     */
    public final void chooseDeliveryType() {
        boolean hasAddress = selectedAddress != null;
        boolean hasPoint = pickupPoints != null && pickupPoints.length() > 0;
        // Without an address the dialog is never offered: a toast says pickup is the only option
        // if points exist, and nothing happens if neither exists.
        if (!hasAddress) {
            if (hasPoint) {
                ToastUtils.show(this, R.string.bn_only_pickup);
            }
            return;
        }
        // An address with no pickup points means express is the only option.
        if (!hasPoint) {
            ToastUtils.show(this, R.string.bn_only_express);
            return;
        }
        // The list is pickup first and express second, and the dialog listener receives positions
        // in this order.
        CharSequence[] items = {
            getString(R.string.bn_mode_pickup),
            getString(R.string.bn_mode_express)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.bn_delivery_type);
        builder.setItems(items, new BuyNowDialogClickListener(this, (byte) 0));
        builder.show();
    }

    /**
     * 展示当前收货地址：为空时显示添加提示，否则拼接姓名、电话与完整地址。
     */
    public final void showAddress() {
        if (selectedAddress == null) {
            addressText.setText("");
            addressText.setHint(R.string.bn_address_hint);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Each key is read with an empty default; a space follows the name and a newline follows
        // the phone, then the full address is appended.
        JsonUtil.appendJsonOptString(selectedAddress, "name", "", builder, " ");
        JsonUtil.appendJsonOptString(selectedAddress, "phone", "", builder, "\n");
        builder.append(selectedAddress.optString("fullAddress", ""));
        addressText.setText(builder.toString());
    }
}
