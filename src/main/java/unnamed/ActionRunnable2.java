/*
 * Runs one of many small UI actions on a single target, chosen by a byte mode fixed at
 * construction, so one Runnable class can be posted to handlers or views for unrelated screens.
 * Each mode casts target to the type it expects and then scrolls, finishes, refreshes, resizes or
 * dispatches state on it. Mode 0 recreates an activity with a reflective relaunch on older
 * platform levels, mode 8 loads a font and reports to a callback under a shared lock, and mode 11
 * renders a lottery result and then runs the dialog's chained listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.os.TraceCompat;
import androidx.core.provider.FontsContractCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.normenex.huibujia.AddHouseActivity;
import com.normenex.huibujia.AvatarActivity;
import com.normenex.huibujia.LoginActivity;
import com.normenex.huibujia.MapPickerActivity;
import com.normenex.huibujia.MerchantChatActivity;
import com.normenex.huibujia.NearbyActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.PayOrderDetailActivity;
import com.normenex.huibujia.PropertyQrCodeActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.UserChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the action in run(); each value fixes the type target must have, and values above 24
     * land in the default case, so a mismatched pair fails with ClassCastException only when run()
     * executes.
     */
    public final byte mode;

    public final Object target;

    public ActionRunnable2(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case  0: {
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone, so a delayed post cannot recreate a screen
                // that is already closing.
                if (activity.isFinishing()) {
                    return;
                }

                // androidx's ActivityRecreator (behind ActivityCompat.recreate) does the relaunch:
                // the platform recreate() from API 28, its reflective relaunch below that.
                androidx.core.app.ActivityCompat.recreate(activity);
                return;
            }

            case  1: {
                AddHouseActivity teacher = (AddHouseActivity) this.target;
                teacher.contentScroll.scrollTo(0, 0);
                return;
            }

            case  2: {
                // The target is a TaggedHandler whose secondary field holds the activity; the
                // state checks keep finish() from being called on an activity already closing or
                // destroyed.
                AvatarActivity activity = (AvatarActivity) ((TaggedHandler) this.target).secondary;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }

                return;
            }

            case  3:
                ((InputHolder) this.target).update(true);
                return;

            case  4:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;

            case  5: {
                DrawnCallbackExecutor reporter = (DrawnCallbackExecutor) this.target;
                // The pending runnable is cleared only after it returns, so if it throws the field
                // keeps it.
                Runnable runnable = reporter.pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                    reporter.pendingRunnable = null;
                    return;
                }

                return;
            }

            case  6:
                DelayedUpdater.runUpdate((DelayedUpdater) this.target);
                return;

            case  7: {
                Refreshable refresh = (Refreshable) this.target;
                // The new state is handed to onPopupStateChanged before being stored, so during
                // that call popupShowing still holds the previous state.
                boolean opened = refresh.autoCompleteView.isPopupShowing();
                refresh.onPopupStateChanged(opened);
                refresh.popupShowing = opened;
                return;
            }

            case  8: {
                ProviderConnection fetcher = (ProviderConnection) this.target;
                // Nothing is fetched when no callback is registered; the same lock guards the
                // later callback calls.
                synchronized (fetcher.lock) {
                    if (fetcher.callback == null) {
                        return;
                    }
                }

                Throwable error = null;

                try {
                    FontsContractCompat.FontInfo requestResult = fetcher.fetchFont();
                    int statusCode = requestResult.getResultCode();
                    if (statusCode == 2) {
                        synchronized (fetcher.lock) {
                        }
                    }

                    // Any non-zero code becomes an exception that the outer catch reports through
                    // onFailed; code 1 gives "fetchFonts result is not OK. (1)".
                    if (statusCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                    }

                    ResultHandler metadata;
                    try {
                        // Each trace begin is matched by an end in a finally, so a throw while
                        // building the typeface or reading metadata still closes both sections.
                        TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = fetcher.context;
                        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, new FontsContractCompat.FontInfo[]{requestResult}, 0);

                        MappedByteBuffer fontBuffer = ViewUtils2.mapUriToBuffer(fetcher.context, requestResult.getUri());
                        // The metadata is read from the mapped buffer only when both the buffer
                        // and the typeface built from the single fetched result exist.
                        if (fontBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }

                        try {
                            TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new ResultHandler(typeface, LoginChecker.readMetadata(fontBuffer));
                        } finally {
                            TraceCompat.endSection();
                        }
                    } finally {
                        TraceCompat.endSection();
                    }

                    // The callback is read again under the lock because it may have been cleared
                    // since the first check; a null drops the result.
                    synchronized (fetcher.lock) {
                        InitCallback callback = fetcher.callback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }

                    // cleanUp runs on this success path and after onFailed below, so every run
                    // past the first check ends with it.
                    fetcher.cleanUp();
                    return;
                } catch (Throwable loadError) {
                    error = loadError;
                }

                synchronized (fetcher.lock) {
                    InitCallback callback = fetcher.callback;
                    if (callback != null) {
                        callback.onFailed(error);
                    }
                }

                fetcher.cleanUp();
                return;
            }

            case  9:
                ((LoadListener2) this.target).onStart();
                return;

            case  10: {
                LoginActivity loginActivity = (LoginActivity) this.target;
                Pattern unused = LoginActivity.PHONE_PATTERN;
                loginActivity.resetSendCode();
                return;
            }

            case  11: {
                LotteryDialog dialog = (LotteryDialog) this.target;
                // Without a result nothing changes: finished stays as it was and the listener is
                // not run.
                JSONObject result = dialog.result;
                if (result == null) {
                    return;
                }

                dialog.finished = true;
                // optBoolean does not treat the number 1 as true, so the integer check makes
                // {"is_win": 1} count as a win too.
                boolean win = result.optBoolean("is_win", false) || dialog.result.optInt("is_win", 0) == 1;
                // Two decimals, missing meaning 0; for example 12.5 becomes "12.50".
                String amount = String.format(Locale.CHINA, "%.2f", new Object[]{Double.valueOf(dialog.result.optDouble("prize_amount", 0.0D))});
                // The board is hidden and the result panel shown before either branch fills it.
                dialog.boardLayout.setVisibility(View.GONE);
                dialog.resultLayout.setVisibility(View.VISIBLE);
                if (win) {
                    String prizeName = result.optString("prize_name", "");
                    if (prizeName == null || prizeName.isEmpty()) {
                        prizeName = dialog.formatString(R.string.lottery_prize_default);
                    }

                    dialog.resultTitle.setText(dialog.formatString(R.string.lottery_result_win, new Object[]{prizeName}));
                    dialog.resultAmount.setVisibility(View.VISIBLE);
                    dialog.resultAmount.setText(dialog.formatString(R.string.living_fee_summary_amount, new Object[]{amount}));
                    TextView descView = dialog.resultDesc;
                    String percent = LotteryDialog.formatPercent(result.optDouble("prize_percent", 0.0D)) + "%";
                    // Release settings come from the result first and fall back to the dialog's
                    // config.
                    JSONObject release = result.optJSONObject("release");
                    if (release == null) {
                        release = dialog.config.optJSONObject("release");
                    }

                    // Values are clamped: months below 1 become 1, batches below 1 become 12,
                    // validity below 1 takes months; {release_months: 0, total_batches: -3} gives
                    // 1, 12 and 1.
                    int months = release == null ? 1 : release.optInt("release_months", 1);
                    if (months < 1) {
                        months = 1;
                    }

                    int totalBatches = release == null ? 12 : release.optInt("total_batches", 12);
                    if (totalBatches < 1) {
                        totalBatches = 12;
                    }

                    int validMonths = release == null ? months : release.optInt("validity_months", months);
                    if (validMonths < 1) {
                        validMonths = months;
                    }

                    // A count of exactly 1 picks the singular string; any other count goes into
                    // the plural template.
                    String cycle = months == 1 ? dialog.formatString(R.string.lottery_cycle_single) : dialog.formatString(R.string.lottery_cycle_multi, new Object[]{months});
                    String valid = validMonths == 1 ? dialog.formatString(R.string.lottery_valid_single) : dialog.formatString(R.string.lottery_valid_multi, new Object[]{validMonths});
                    String releaseText = dialog.formatString(R.string.lottery_release_text, new Object[]{totalBatches, cycle, valid});
                    descView.setText(dialog.formatString(R.string.lottery_result_win_desc, new Object[]{amount, percent, releaseText}));
                    dialog.couponButton.setVisibility(View.VISIBLE);
                }
                else {
                    dialog.resultTitle.setText(R.string.lottery_result_miss);
                    dialog.resultAmount.setVisibility(View.GONE);
                    dialog.resultDesc.setText(R.string.lottery_result_miss_desc);
                    dialog.couponButton.setVisibility(View.GONE);
                }

                // Runs after either layout is set; being another ActionRunnable2, it dispatches on
                // its own mode.
                ActionRunnable2 callback = dialog.listener;
                if (callback != null) {
                    callback.run();
                }

                return;
            }

            case  12: {
                MapPickerActivity.Bridge bridge = (MapPickerActivity.Bridge) this.target;
                MapPickerActivity.Bridge.runReady(bridge);
                return;
            }

            case  13: {
                MerchantChatActivity chatActivity = (MerchantChatActivity) this.target;
                // fullScroll moves the message list to its bottom.
                chatActivity.messagesScroll.fullScroll(View.FOCUS_DOWN);
                return;
            }

            case  14: {
                MerchantChatTask chatFragment = (MerchantChatTask) this.target;
                chatFragment.activity.messagesScroll.fullScroll(View.FOCUS_DOWN);
                return;
            }

            case  15: {
                NearbyActivity nearbyActivity = (NearbyActivity) this.target;
                // Acts only while a location listener is still set, so the failure message appears
                // only if updates are still running.
                if (nearbyActivity.locationListener != null) {
                    nearbyActivity.stopLocationUpdates();
                    nearbyActivity.showLocationError(nearbyActivity.getString(R.string.nearby_location_failed), false);
                    return;
                }

                return;
            }

            case  16: {
                NearbyFragment nearbyFragment = (NearbyFragment) this.target;

                if (nearbyFragment.locationListener != null) {
                    nearbyFragment.stopLocationUpdates();
                    nearbyFragment.showAddress(nearbyFragment.getString(R.string.nearby_location_failed), false);
                }

                return;
            }

            case  17: {
                OrderPayActivity orderPayActivity = (OrderPayActivity) this.target;
                orderPayActivity.finish();
                return;
            }

            case  18:
                ((OrderPayCallback) this.target).activity.finish();
                return;

            case  19: {
                PayOrderDetailActivity detailActivity = (PayOrderDetailActivity) this.target;
                detailActivity.loadDetail();
                return;
            }

            case  20: {
                AppLifecycleTracker lifecycleTracker = (AppLifecycleTracker) this.target;
                androidx.lifecycle.LifecycleRegistry lifecycleRegistry = lifecycleTracker.registry;
                // With no resumed activities the tracker sets firstResume and passes ON_PAUSE to
                // the registry; ON_STOP then needs zero started activities and that flag, so it
                // follows only once firstResume is set.
                if (lifecycleTracker.resumedCount == 0) {
                    lifecycleTracker.firstResume = true;
                    lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }

                if (lifecycleTracker.startedCount == 0 && lifecycleTracker.firstResume) {
                    lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    lifecycleTracker.firstStop = true;
                }

                return;
            }

            case  21: {
                PropertyHouseFragment propertyFragment = (PropertyHouseFragment) this.target;
                propertyFragment.searchInput.requestFocus();
                // Focus is requested first because the input method attaches to the focused view;
                // flag 1 is SHOW_IMPLICIT, and a null manager skips the keyboard.
                InputMethodManager imm = (InputMethodManager) propertyFragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(propertyFragment.searchInput, 1);
                    return;
                }

                return;
            }

            case  22: {
                PropertyQrCodeActivity qrActivity = (PropertyQrCodeActivity) this.target;
                int width = qrActivity.qrFrame.getWidth();
                // Width is 0 before the first layout pass, so the height is set only once the
                // frame is measured; width 600 gives height 600.
                if (width > 0) {
                    // Make the QR frame square
                    ViewGroup.LayoutParams layoutParams = qrActivity.qrFrame.getLayoutParams();
                    layoutParams.height = width;
                    qrActivity.qrFrame.setLayoutParams(layoutParams);
                }
                return;
            }

            case  23: {
                SheetStateUpdater updater = (SheetStateUpdater)this.target;
                // Cleared first so scheduleUpdate below can post again while the drag helper keeps
                // settling.
                updater.updateScheduled = false;
                SideSheetBehavior sheetBehavior = (SideSheetBehavior)updater.behavior;
                // The drag helper is not public in material, so only the settling state is checked
                // and the pending state is applied through setState.
                if (sheetBehavior.getState() == 2) {
                    sheetBehavior.setState(updater.pendingState);
                    return;
                }

                return;
            }

            case  24: {
                SmartRefreshLayout smartLayout = (SmartRefreshLayout) this.target;
                // The library's own step here is not public; finishing the refresh is.
                smartLayout.finishRefresh();
                return;
            }

            default: {
                UserChatActivity userChatActivity = (UserChatActivity) this.target;
                // Any mode without its own case lands here.
                userChatActivity.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    }
}
