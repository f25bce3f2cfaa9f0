/*
 * Home tab "nearby": the shops around the user, paged from /api/shop/nearby (page, pageSize,
 * latitude, longitude). The header shows the located address (tap to locate again); the list
 * refreshes on pull and pages on load-more, and a shop row opens ShopDetailActivity with the shop
 * id and the user's coordinates. Locating asks for the location permission once; with it a recent
 * last-known fix is used, or live updates through DispatchingLocationListener (ActionRunnable2 16
 * is their time-out; in NearbyActivity the activity locates, kind 1 / 15). Without a fix the list
 * is loaded without coordinates (unsorted, no distance).
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.normenex.huibujia.NearbyActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopDetailActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public static final int REQ_LOCATION = 2202;
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public TextView addressText;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout listLayout;
    public TextView emptyText;

    public final ArrayList<JSONObject> shops = new ArrayList<>();
    /** Last loaded page, 0 before the first page. */
    public int pageIndex;
    public boolean hasMorePages = true;
    public boolean loading;
    /** Set once a page has arrived (the empty text may show). */
    public boolean noMoreFlagA;
    /** Set when the last load failed. */
    public boolean noMoreFlagB;
    /** True while a load-more gesture waits for its page. */
    public boolean loadingMore;
    /** Location updates listener while a fix is awaited (the time-out acts only while it is set). */
    public DispatchingLocationListener locationListener;
    public LocationManager locationManager;
    /** The permission prompt shows once; later a missing permission shows the location error. */
    public boolean permissionRequested;
    public double latitude;
    public double longitude;
    /** A fix came while a page was loading: the list reloads for it when that page is in. */
    public boolean reloadForFix;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context ctx = requireContext();
        int pad = ViewUtils2.dpToPx(ctx, 12);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F6FA);
        addressText = new TextView(ctx);
        addressText.setTextSize(14);
        addressText.setTextColor(0xFF333333);
        addressText.setSingleLine(true);
        addressText.setEllipsize(TextUtils.TruncateAt.END);
        addressText.setBackgroundColor(0xFFFFFFFF);
        addressText.setPadding(pad, pad, pad, pad);
        addressText.setText(R.string.nearby_locating);
        root.addView(addressText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshLayout = new SmartRefreshLayout(ctx);
        ScrollView scroll = new ScrollView(ctx);
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, 0, pad, pad);
        listLayout = new LinearLayout(ctx);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(listLayout);
        emptyText = new TextView(ctx);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextColor(0xFF999999);
        emptyText.setPadding(0, pad * 5, 0, pad * 5);
        emptyText.setVisibility(View.GONE);
        content.addView(emptyText);
        scroll.addView(content);
        refreshLayout.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view) {
        Context ctx = requireContext();
        refreshLayout.setRefreshHeader(new ClassicsHeader(ctx));
        refreshLayout.setRefreshFooter(new ClassicsFooter(ctx));
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation(true);
            }
        });
    }

    /** Locates and loads when the page first shows (the home tab's prompt waits for the tab). */
    @Override
    public void onVisible() {
        if (called) return;
        called = true;
        requestLocation(true);
    }

    @Override
    public void onDestroyView() {
        stopLocationUpdates();
        super.onDestroyView();
    }

    public final boolean isAttached() {
        return isAdded() && getContext() != null && getView() != null;
    }

    public final FragmentActivity getHostActivity() {
        return requireActivity();
    }

    /**
     * Locates (NearbyActivity locates for its fragment): without the permission asks for it once,
     * else shows the location error; with it takes a fix or waits for one. While asking or waiting
     * the list loads without coordinates; a fix reloads it.
     */
    public final void requestLocation(boolean reload) {
        if (!isAttached()) return;
        if (getActivity() instanceof NearbyActivity) {
            ((NearbyActivity) getActivity()).requestLocation(reload);
            return;
        }
        Context ctx = requireContext();
        if (locationGranted(ctx)) {
            stopLocationUpdates();
            locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            locationListener = new DispatchingLocationListener(this, (byte) 2);
            if (locate(locationManager, locationListener, new ActionRunnable2(this, (byte) 16))) {
                if (reload && locationListener != null) loadShops(true);
                return;
            }
            stopLocationUpdates();
        } else if (!permissionRequested) {
            permissionRequested = true;
            requestPermissions(LOCATION_PERMISSIONS, REQ_LOCATION);
            if (reload) loadShops(true);
            return;
        }
        showAddress(getString(R.string.nearby_location_failed), true);
        if (reload) loadShops(true);
    }

    /** The prompt's answer: locates again (a refusal shows the location error; the list is loaded). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_LOCATION) requestLocation(false);
    }

    /** True when the fine or the coarse location permission is granted. */
    public static boolean locationGranted(Context ctx) {
        return ContextCompat.checkSelfPermission(ctx, LOCATION_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ctx, LOCATION_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With the permission granted: hands a last-known fix under 5 minutes old to the listener, or
     * starts live updates to it (GPS, else network) and posts the 10 s time-out; false when no
     * usable provider is on.
     */
    public static boolean locate(LocationManager manager, LocationListener listener, Runnable timeout) {
        Location best = null;
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location last = manager.getLastKnownLocation(p);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            } catch (SecurityException | IllegalArgumentException ignore) {
            }
        }
        if (best != null && System.currentTimeMillis() - best.getTime() < 5 * 60 * 1000L) {
            listener.onLocationChanged(best);
            return true;
        }
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) return false;
        try {
            manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            if (!LocationManager.GPS_PROVIDER.equals(provider) || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) return false;
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener, Looper.getMainLooper());
        }
        new Handler(Looper.getMainLooper()).postDelayed(timeout, 10000);
        return true;
    }

    /** Stores the position, shows it and reloads the list from page 1. */
    public final void onLocationResolved(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        showAddress(String.format(Locale.CHINA, "%.5f, %.5f", latitude, longitude), false);
        reloadForFix = loading;
        loadShops(true);
    }

    /** Header text; an error is shown in grey. */
    public final void showAddress(String text, boolean error) {
        if (addressText == null) return;
        addressText.setText(text);
        addressText.setTextColor(error ? 0xFF999999 : 0xFF333333);
    }

    public final void stopLocationUpdates() {
        if (locationManager != null && locationListener != null) locationManager.removeUpdates(locationListener);
        locationListener = null;
    }

    public final void loadShops(boolean refresh) {
        if (loading) return;
        if (!refresh && !hasMorePages) return;
        loading = true;
        int page = refresh ? 1 : pageIndex + 1;
        HttpApi.submitForm("/api/shop/nearby", HttpApi.mapOf(
                "page", String.valueOf(page),
                "pageSize", String.valueOf(10),
                "latitude", String.valueOf(latitude),
                "longitude", String.valueOf(longitude)
        ), new PageCallback(this, refresh, page));
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        if (loading) {
            layout.finishRefresh(0, false, null);
            return;
        }
        loadShops(true);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        if (loading || !hasMorePages) {
            layout.finishLoadMore(0, true, !hasMorePages);
            return;
        }
        loadingMore = true;
        loadShops(false);
    }

    public final void finishRefreshing(boolean refresh, boolean success) {
        if (refreshLayout == null) return;
        if (refresh) {
            refreshLayout.finishRefresh(0, success, null);
        } else {
            refreshLayout.finishLoadMore(0, success, false);
        }
        refreshLayout.setEnableLoadMore(hasMorePages);
    }

    public final void finishPendingLoadMore() {
        if (loadingMore && refreshLayout != null) {
            loadingMore = false;
            refreshLayout.finishLoadMore(0, true, false);
        }
    }

    /** Rebuilds one card per shop; the empty text shows once a load finished with no shop. */
    public final void renderShops() {
        if (!isAttached()) return;
        Context ctx = requireContext();
        listLayout.removeAllViews();
        int pad = ViewUtils2.dpToPx(ctx, 12);
        for (final JSONObject shop : shops) {
            LinearLayout card = new LinearLayout(ctx);
            card.setGravity(Gravity.CENTER_VERTICAL);
            card.setBackgroundResource(R.drawable.bg_card_white);
            card.setPadding(pad, pad, pad, pad);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = pad;
            ImageView logo = new ImageView(ctx);
            logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = ViewUtils2.dpToPx(ctx, 56);
            ImageLoader.load(size, 8, logo, shop.optString("logo", ""));
            card.addView(logo, new LinearLayout.LayoutParams(size, size));
            LinearLayout info = new LinearLayout(ctx);
            info.setOrientation(LinearLayout.VERTICAL);
            info.setPadding(pad, 0, 0, 0);
            TextView name = new TextView(ctx);
            name.setText(shop.optString("merchant_name", shop.optString("name", "")));
            name.setTextSize(15);
            name.setTextColor(0xFF333333);
            info.addView(name);
            TextView meta = new TextView(ctx);
            meta.setTextSize(12);
            meta.setTextColor(0xFF999999);
            String category = shop.optString("category_name", "");
            String distance = formatDistance(shop.optDouble("distance", -1));
            meta.setText(category + (category.isEmpty() || distance.isEmpty() ? "" : "  ") + distance);
            info.addView(meta);
            TextView address = new TextView(ctx);
            address.setTextSize(12);
            address.setTextColor(0xFF999999);
            address.setSingleLine(true);
            address.setEllipsize(TextUtils.TruncateAt.END);
            address.setText(shop.optString("address", ""));
            info.addView(address);
            card.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShop(shop);
                }
            });
            listLayout.addView(card, lp);
        }
        boolean showEmpty = shops.isEmpty() && (noMoreFlagA || noMoreFlagB);
        emptyText.setText(noMoreFlagB ? R.string.nearby_load_failed : R.string.nearby_empty);
        emptyText.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    /** Metres below 1 km, kilometres with one decimal above; negative (unknown) gives "". */
    public static String formatDistance(double metres) {
        if (metres < 0) return "";
        if (metres < 1000) return String.format(Locale.CHINA, "%dm", Math.round(metres));
        return String.format(Locale.CHINA, "%.1fkm", metres / 1000d);
    }

    public final void openShop(JSONObject shop) {
        int id = shop.optInt("id", 0);
        if (id <= 0) {
            ToastUtils.show(requireContext(), R.string.nearby_merchant_invalid);
            return;
        }
        Intent intent = new Intent(requireContext(), ShopDetailActivity.class);
        intent.putExtra("shopId", id);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
    }

    /** One nearby page reply: appends the shops, updates paging and redraws. */
    public static final class PageCallback implements ResponseCallback {
        public final NearbyFragment fragment;
        public final boolean refresh;
        public final int page;

        public PageCallback(NearbyFragment fragment, boolean refresh, int page) {
            this.fragment = fragment;
            this.refresh = refresh;
            this.page = page;
        }

        @Override
        public void onResponse(int code, String message, JSONObject body) {
            NearbyFragment f = fragment;
            f.loading = false;
            if (!f.isAttached()) return;
            if (f.reloadForFix) {
                f.reloadForFix = false;
                f.loadShops(true);
                return;
            }
            if (code == 401 || code == 403) {
                f.finishRefreshing(refresh, false);
                f.finishPendingLoadMore();
                LoginChecker.onLoginExpired(f.requireContext(), R.string.nearby_login_expired);
                return;
            }
            JSONObject data = HttpApi.getDataObject(body);
            if (code != 200) {
                f.finishRefreshing(refresh, false);
                f.finishPendingLoadMore();
                f.noMoreFlagB = true;
                f.renderShops();
                ToastUtils.show(f.getHostActivity(), TextUtils.isEmpty(message) ? f.getString(R.string.nearby_load_failed) : message);
                return;
            }
            if (refresh) f.shops.clear();
            JSONArray list = data == null ? null : data.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item != null) f.shops.add(item);
                }
            }
            JSONObject pageInfo = data == null ? null : data.optJSONObject("pageInfo");
            int current = pageInfo == null ? page : pageInfo.optInt("page", page);
            f.pageIndex = current;
            f.hasMorePages = current < (pageInfo == null ? 0 : pageInfo.optInt("totalPages", 0));
            f.noMoreFlagA = true;
            f.noMoreFlagB = false;
            f.finishRefreshing(refresh, true);
            f.finishPendingLoadMore();
            f.renderShops();
        }

        @Override
        public void onError(String message) {
            NearbyFragment f = fragment;
            f.loading = false;
            if (!f.isAttached()) return;
            f.finishRefreshing(refresh, false);
            f.finishPendingLoadMore();
            f.noMoreFlagB = true;
            f.renderShops();
            ToastUtils.show(f.getHostActivity(), message);
        }
    }
}
