/*
 * Standalone "nearby shops" screen (opened from the cart's "go shopping"). It hosts the home tab's
 * NearbyFragment, which locates the user and pages the shop list; the members below are the ones
 * the shared list and location callbacks use on this screen and are handed on to the fragment.
 */
package com.normenex.huibujia;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.LoginChecker;
import unnamed.NearbyFragment;

public class NearbyActivity extends BaseActivity {
    public static final int CLASS_INIT = 0;
    public static final int INITIAL_STATE = 0;

    public NearbyFragment fragment;
    public TextView addressView;
    public ArrayList<JSONObject> shops = new ArrayList<>();
    public int pageIndex;
    public boolean hasMorePages = true;
    public boolean loading;
    public boolean loadFailed;
    public boolean dataLoaded;
    public Object locationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        fragment = new NearbyFragment();
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fragment != null) {
            addressView = fragment.addressText;
            shops = fragment.shops;
        }
    }

    public final void applyLocation(Location location) {
        if (fragment != null) fragment.onLocationResolved(location);
    }

    public final void requestLocation(boolean reload) {
        if (fragment != null) fragment.requestLocation(reload);
    }

    public final void showLocationError(String message, boolean reload) {
        if (fragment != null) {
            fragment.showAddress(message, true);
            if (reload) fragment.loadShops(true);
        }
    }

    public final void stopLocationUpdates() {
        if (fragment != null) fragment.stopLocationUpdates();
    }

    public final void renderShopList() {
        if (fragment != null) fragment.renderShops();
    }

    public final void finishRefreshOrLoad(boolean refresh, boolean success) {
        if (fragment != null) fragment.finishRefreshing(refresh, success);
    }

    public final void finishPendingLoadMore() {
        if (fragment != null) fragment.finishPendingLoadMore();
    }
}
