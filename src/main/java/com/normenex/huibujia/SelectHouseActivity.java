/*
 * Lets the user pick one of their bound houses for a living-fee category (extra "category") and
 * opens that category's fee screen for it; "add house" starts AddHouseActivity for result 201.
 * Declared with the members other files use: ApiResponseDispatcher kind 22 fills houses and the
 * list, ClickHandler marks the picked row and calls launchCategory. The property area's later
 * issue builds the screen.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.BundleUtil;
import unnamed.FeeType;
import unnamed.HouseItem;

public class SelectHouseActivity extends BaseActivity {

    public static int INITIAL_VALUE;

    /** The living-fee category code this screen picks a house for. */
    public String category = "";
    public final ArrayList<HouseItem> houses = new ArrayList<HouseItem>();
    public LinearLayout housesLayout;
    public TextView emptyView;
    /** The row currently marked as picked, or null. */
    public View addHouseRow;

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
