/*
 * Standalone "nearby shops" screen (opened from the cart's "go shopping"). It hosts the home tab's
 * NearbyFragment, which pages the shop list. The screen locates for it (asking for the location
 * permission once, then a recent fix or live updates through DispatchingLocationListener kind 1,
 * with ActionRunnable2 15 as the time-out) and hands the fix or the error on to the fragment.
 */
package com.normenex.huibujia;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ActionRunnable2;
import unnamed.BaseActivity;
import unnamed.DispatchingLocationListener;
import unnamed.LoginChecker;
import unnamed.NearbyFragment;

/**
 * The screen owns the location work while the fragment owns the list. The screen sends fixes,
 * errors and list finishing calls to the fragment, and each forward is skipped when the fragment
 * was never created.
 */
public class NearbyActivity extends BaseActivity {
    public static final int CLASS_INIT = 0;

    public NearbyFragment fragment;
    public TextView addressView;
    /**
     * onStart replaces this list with the fragment's own list, so both refer to the same object.
     */
    public ArrayList<JSONObject> shops = new ArrayList<>();
    public int pageIndex;
    public boolean hasMorePages = true;
    public boolean loading;
    public boolean loadFailed;
    public boolean dataLoaded;
    public DispatchingLocationListener locationListener;
    public LocationManager locationManager;
    /**
     * Becomes true at the first permission request, so while the permission stays missing, later
     * calls show the error instead of asking again.
     */
    public boolean permissionRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        // The fragment transaction needs a container id. A view built in code has none, so one is
        // generated.
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        fragment = new NearbyFragment();
        // commit only schedules the transaction. For that reason the fragment's address view and
        // list are read in onStart, after super.onStart(), and not here.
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

    @Override
    public void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any answer to the location request, granted or denied, leads to one retry without
        // reloading. If it is still denied, the retry reaches the error, because
        // permissionRequested is already true.
        if (requestCode == NearbyFragment.REQ_LOCATION) requestLocation(false);
    }

    /** As NearbyFragment.requestLocation, for the fragment of this screen. */
    public final void requestLocation(boolean reload) {
        // Any earlier listener is removed before a new one is made, so at most one listener is
        // registered with the manager.
        if (NearbyFragment.locationGranted(this)) {
            stopLocationUpdates();
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationListener = new DispatchingLocationListener(this, (byte) 1);
            // When locate reports that it started, the shop list is reloaded only if reload was
            // asked and locationListener is still set at that point.
            if (NearbyFragment.locate(locationManager, locationListener, new ActionRunnable2(this, (byte) 15))) {
                if (reload && locationListener != null) fragment.loadShops(true);
                return;
            }
            // locate did not start, so the new listener is dropped and the location error is
            // shown.
            stopLocationUpdates();
        } else if (!permissionRequested) {
            permissionRequested = true;
            LoginChecker.requestPermissions(this, NearbyFragment.LOCATION_PERMISSIONS, NearbyFragment.REQ_LOCATION);
            // The shop list loads at once without a position while the permission dialog is open.
            if (reload) fragment.loadShops(true);
            return;
        }
        // Reached when locating could not start, or when the permission is still missing after it
        // was already requested.
        showLocationError(getString(R.string.nearby_location_failed), reload);
    }

    public final void showLocationError(String message, boolean reload) {
        if (fragment != null) {
            fragment.showAddress(message, true);
            if (reload) fragment.loadShops(true);
        }
    }

    public final void stopLocationUpdates() {
        // Updates are removed only when both the manager and the listener exist. The listener
        // reference is cleared in every case.
        if (locationManager != null && locationListener != null) locationManager.removeUpdates(locationListener);
        locationListener = null;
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
