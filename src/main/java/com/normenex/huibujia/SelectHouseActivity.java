/*
 * Lets the user pick one of their bound houses for a living-fee category (extra "category") and
 * opens that category's fee screen for it; "add house" starts AddHouseActivity for result 201.
 * Declared with the members other files use: ApiResponseDispatcher kind 22 fills houses and the
 * list, ClickHandler marks the picked row and calls launchCategory. The houses load on every
 * resume; a house added in AddHouseActivity (result 201) goes straight on to the fee screen.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.BundleUtil;
import unnamed.FeeType;
import unnamed.HouseItem;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MultiActionClickListener;
import unnamed.ViewUtils2;

public class SelectHouseActivity extends BaseActivity {

    public static int INITIAL_VALUE;

    /** The living-fee category code this screen picks a house for. */
    public String category = "";
    public final ArrayList<HouseItem> houses = new ArrayList<HouseItem>();
    public LinearLayout housesLayout;
    public TextView emptyView;
    /** The row currently marked as picked, or null. */
    public View addHouseRow;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        String extra = getIntent().getStringExtra("category");
        category = extra == null ? "" : extra;
        setContentView(R.layout.activity_select_house);
        ViewUtils2.applyEdgeToEdgePadding(this);
        housesLayout = findViewById(R.id.llHouses);
        emptyView = findViewById(R.id.tvEmpty);
        findViewById(R.id.llAddHouse).setOnClickListener(new MultiActionClickListener(this, (byte) 22));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (housesLayout != null) {
            addHouseRow = null;
            HttpApi.submitForm("/api/community/my-houses", null, new ApiResponseDispatcher(this, (byte) 22));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == RESULT_OK && data != null) {
            launchCategory(BundleUtil.parse(data));
        }
    }

    /**
     * Opens the fee screen of category for the picked house, handing the house on as extras, and
     * closes this screen. A category without a fee screen does nothing.
     */
    public void launchCategory(BundleUtil house) {
        Class target = FeeType.getActivityClass(category);
        if (target == null) {
            return;
        }
        // The picked row hands on its id; the room it names is filled in from the loaded list.
        for (HouseItem item : houses) {
            if (item.id == house.id) {
                house.roomId = item.id;
                house.communityId = item.communityId;
                house.communityName = item.communityName;
                house.buildingName = item.buildingName;
                house.unitName = item.unitName;
                house.roomName = item.roomName;
                house.isSigned = item.isSigned;
                house.propertyPhone = item.propertyPhone;
                house.code = item.roomName;
                break;
            }
        }
        Intent intent = new Intent(this, target);
        intent.putExtra("category", category);
        intent.putExtras(BundleUtil.toBundle(house));
        startActivity(intent);
        finish();
    }
}
