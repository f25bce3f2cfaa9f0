/*
 * Full-screen location picker built on a WebView. It loads map_picker.html from assets and exposes
 * a Bridge as NativeBridge, so page scripts can report readiness, ask for location,
 * reverse-geocode, search, confirm and cancel. Location comes from a recent last-known fix or from
 * live updates. applyLocation stores the fix and, once the page is ready, either initialises the
 * map or moves it. pageReady, initialized and hasLocation let the page load and the fix arrive in
 * either order. Native calls into the page go through runScript, and a confirmed pick is returned
 * as extras with RESULT_OK.
 */
package com.normenex.huibujia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.TaskRunnable;
import unnamed.ActionRunnable;
import unnamed.MapPickerRunnable;
import unnamed.ToastUtils;
import unnamed.StatusBarHelper;
import unnamed.MapPickerWebClient;
import unnamed.DispatchingLocationListener;
import unnamed.ReverseRunnable;
import unnamed.ActionRunnable2;
import unnamed.ApiCallbackHandler;
import unnamed.HttpApi;
import unnamed.LoginChecker;

/**
 * 全屏地图选址页。
 *
 * <p>WebView 加载 assets 中的 map_picker.html，经 NativeBridge 与页面交互；选定结果经 Intent 回传。</p>
 */
public class MapPickerActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult checks to recognise this page's location
     * prompt.
     */
    private static final int REQ_LOCATION = 2201;

    public WebView webView;
    public LocationManager locationManager;
    public DispatchingLocationListener locationListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can cancel the previous post. applyLocation and
     * doReverse set pendingLat/pendingLng, drop any queued run and repost it 400 ms later, so only
     * the last call in a burst executes.
     */
    public final TaskRunnable pendingMove = new TaskRunnable(this, (byte) 10);
    public double latitude;
    public double longitude;
    public double pendingLat;
    public double pendingLng;
    public boolean searching;
    public boolean hasLocation;
    /**
     * Set when the page reports ready through the bridge; until then applyLocation only records
     * coordinates.
     */
    public boolean pageReady;
    /**
     * Guards initMap so the map init script is sent at most once.
     */
    public boolean initialized;
    /**
     * Ensures the system prompt is shown only once per instance; any later call without permission
     * just shows a toast.
     */
    public boolean permissionRequested;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_map_picker);
        getWindow().setStatusBarColor(Color.WHITE);
        // White status bar with dark icons, matching the white WebView background.
        new StatusBarHelper(getWindow(), getWindow().getDecorView()).controller.setAppearanceLightStatusBars(true);
        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(Color.WHITE);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the picker page and for NativeBridge calls; DOM storage is
        // enabled for the page's scripts.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Compatibility mode lets an https page load some http content instead of blocking all of
        // it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new MapPickerWebClient(this, (byte) 0));
        webView.addJavascriptInterface(new Bridge(), "NativeBridge");
        String html = "";
        try {
            InputStream is = getAssets().open("map_picker.html");
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads the asset in 4 KB chunks. On any failure it closes the stream, attaches
                // any close error as suppressed, and rethrows the original error.
                byte[] buf = new byte[4096];
                int len;
                while ((len = is.read(buf)) != -1) bos.write(buf, 0, len);
                html = bos.toString("UTF-8");
            } catch (Throwable t) {
                if (is != null) {
                    try { is.close(); } catch (Throwable t2) { t.addSuppressed(t2); }
                }
                throw t;
            }
            is.close();
        } catch (IOException e) {
            // An IOException, including a missing asset, leaves html empty and selects the file
            // URL fallback below.
            html = "";
        }
        // 读不到 assets 内容时退回 file:// 直接加载；否则以 https baseUrl 载入 html 数据。
        if (html.isEmpty()) {
            webView.loadUrl("file:///android_asset/map_picker.html");
        } else {
            // Loading the text with an https base URL gives the document a web origin rather than
            // the file origin used by the fallback.
            webView.loadDataWithBaseURL("https://webview.example/",
                    html, "text/html", "UTF-8", null);
        }
        // Location is requested straight away, in parallel with the page load.
        requestLocation();
    }

    @Override
    public final void onDestroy() {
        // Stops location updates and pending posts before tearing down the WebView, so no callback
        // runs against a destroyed view; super.onDestroy comes last.
        stopLocationUpdates();
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.removeJavascriptInterface("NativeBridge");
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_LOCATION) return;
        // A grant of either the fine (first) or the coarse (second) permission is enough.
        // On grant, requestLocation runs again and now passes the check.
        if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            requestLocation();
        } else {
            ToastUtils.show(this, R.string.nearby_location_permission);
        }
    }

    public final void requestLocation() {
        // Either fine or coarse permission is enough. With neither, it prompts once and afterwards
        // only shows a toast.
        if (LoginChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && LoginChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!permissionRequested) {
                permissionRequested = true;
                LoginChecker.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQ_LOCATION);
            } else {
                ToastUtils.show(this, R.string.nearby_location_permission);
            }
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            ToastUtils.show(this, R.string.nearby_location_failed);
            return;
        }
        Location best = null;
        // Takes the newest last-known fix across the GPS, network and passive providers; any
        // provider that throws is skipped.
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location last = locationManager.getLastKnownLocation(p);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            } catch (SecurityException | IllegalArgumentException ignore) {
            }
        }
        // A fix younger than 5 minutes (300000 ms) is used at once. A fix 2 minutes old skips live
        // updates, while one 6 minutes old falls through to them.
        if (best != null && System.currentTimeMillis() - best.getTime() < 5 * 60 * 1000L) {
            applyLocation(best);
            return;
        }
        String provider = null;
        try {
            // Live updates prefer GPS, then network; passive is never used here. If no provider is
            // enabled, a failure toast is shown.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) provider = LocationManager.GPS_PROVIDER;
            else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) provider = LocationManager.NETWORK_PROVIDER;
        } catch (Exception ignore) {
        }
        if (provider == null) {
            ToastUtils.show(this, R.string.nearby_location_failed);
            return;
        }
        stopLocationUpdates();
        locationListener = new DispatchingLocationListener(this, (byte) 0);
        try {
            // Zero interval and distance deliver every update, on the main looper, so the listener
            // runs on the UI thread.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException se) {
            ToastUtils.show(this, R.string.nearby_location_permission);
            return;
        }
        // MapPickerRunnable with tag 0 is posted 10000 ms later on the page handler, which
        // onDestroy clears.
        handler.postDelayed(new MapPickerRunnable(this, (byte) 0), 10000);
    }

    public final void applyLocation(Location loc) {
        latitude = loc.getLatitude();
        longitude = loc.getLongitude();
        hasLocation = true;
        // Before the page is ready the coordinates are only stored; the initMap call in doReady
        // picks them up through hasLocation.
        if (!pageReady) return;
        if (!initialized) {
            initMap();
        } else {
            // Once initialised, the map is moved at zoom 16 and the debounced pendingMove is
            // rescheduled for the new point.
            runScript("MapUI.moveTo(" + formatCoord(latitude) + "," + formatCoord(longitude) + ",16)");
            pendingLat = latitude;
            pendingLng = longitude;
            handler.removeCallbacks(pendingMove);
            handler.postDelayed(pendingMove, 400);
        }
    }

    public final void stopLocationUpdates() {
        if (locationManager != null && locationListener != null) {
            // Errors from removeUpdates are ignored, and nulling the listener makes a repeat call
            // do nothing.
            try { locationManager.removeUpdates(locationListener); } catch (Exception ignore) {}
        }
        locationListener = null;
    }

    public final void initMap() {
        if (initialized || !pageReady) return;
        initialized = true;
        // The top inset comes from the platform status_bar_height dimension, or 24dp if that is
        // missing, converted back to dp for the page. For example, 72px at density 3.0 gives
        // "24.0".
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int bar = resId > 0 ? getResources().getDimensionPixelSize(resId)
                : (int) (24 * getResources().getDisplayMetrics().density);
        float topDp = bar / getResources().getDisplayMetrics().density;
        // Locale.US keeps a dot as the decimal separator whatever the device locale. A comma
        // locale would print "24,0", which splits the value into two script arguments.
        runScript("MapUI.setTopInset(" + String.format(Locale.US, "%.1f", topDp) + ")");
        // Without a fix yet, the map starts at fixed fallback coordinates.
        double lat = hasLocation ? latitude : 39.915;
        double lng = hasLocation ? longitude : 116.404;
        runScript("MapUI.init(" + formatCoord(lat) + "," + formatCoord(lng) + ")");
    }

    public final void runScript(final String js) {
        // The script string is handed to ActionRunnable on the UI thread, so runScript can be
        // called from any thread.
        runOnUiThread(new ActionRunnable(this, js, (byte) 5));
    }

    public static String formatCoord(double val) {
        // Six decimals with a dot separator; for example, 116.4 becomes "116.400000".
        return String.format(Locale.US, "%.6f", val);
    }

    public class Bridge {
        // 供 UI 线程任务类回调的入口。
        public static void runReverse(Bridge bridge, double lat, double lng) { bridge.doReverse(lat, lng); }
        public static void runLocate(MapPickerActivity activity) { doLocate(activity); }
        public static void runReady(Bridge bridge) { bridge.doReady(); }

        private static void doLocate(MapPickerActivity activity) { activity.requestLocation(); }
        /**
         * pageReady must be set before initMap, because initMap returns early while it is false.
         */
        private void doReady() {
            pageReady = true;
            initMap();
        }
        private void doReverse(double lat, double lng) {
            // Reverse requests from the page share the same 400 ms debounce as location fixes.
            pendingLat = lat;
            pendingLng = lng;
            handler.removeCallbacks(pendingMove);
            handler.postDelayed(pendingMove, 400);
        }

        @JavascriptInterface public void onReady() { runOnUiThread(new ActionRunnable2(this, (byte) 12)); }
        @JavascriptInterface public void locate() { runOnUiThread(new MapPickerRunnable(MapPickerActivity.this, (byte) 1)); }
        @JavascriptInterface public void reverse(final double lat, final double lng) {
            runOnUiThread(new ReverseRunnable(this, lat, lng, (byte) 0));
        }
        @JavascriptInterface public void search(final String keyword, final double lat, final double lng) {
            runOnUiThread(() -> {
                // Ignored while a search is running or when the keyword is empty; lat and lng are
                // sent as six-decimal strings.
                if (searching || TextUtils.isEmpty(keyword)) return;
                searching = true;
                Map<String, String> params = HttpApi.mapOf("keyword", keyword);
                params.put("lat", formatCoord(lat));
                params.put("lng", formatCoord(lng));
                HttpApi.submitForm("/api/map/search", params, new ApiCallbackHandler(MapPickerActivity.this, (byte) 21));
            });
        }
        @JavascriptInterface public void confirm(final String title, final String address, final double lat, final double lng) {
            runOnUiThread(() -> {
                // A (0, 0) point is treated as having no position: it shows a toast and keeps the
                // picker open.
                if (lat == 0 && lng == 0) { ToastUtils.show(MapPickerActivity.this, R.string.mp_map_failed); return; }
                Intent intent = new Intent();
                // An empty title falls back to the address; lat and lng are returned as double
                // extras.
                intent.putExtra("title", TextUtils.isEmpty(title) ? address : title);
                intent.putExtra("address", address);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
        }
        @JavascriptInterface public void cancel() { runOnUiThread(new MapPickerRunnable(MapPickerActivity.this, (byte) 2)); }
    }

}
