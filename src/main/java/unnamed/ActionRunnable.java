/*
 * Packs many small deferred tasks into one Runnable. The byte kind picks the branch, and target
 * and argument are cast to whatever that branch expects, so a wrong pairing fails with
 * ClassCastException only when run() executes. Some branches do slow work and post their follow-up
 * steps to the UI thread as new ActionRunnable or MessageRunnable instances: the avatar flow goes
 * from kind 1 to kind 2, and the invoice flow goes from kind 10 to InvoiceUploadTask. Other kinds
 * pass a value to a callback, set a view or run JavaScript, and any kind without a case shows a
 * Toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.AvatarActivity;
import com.normenex.huibujia.AvatarCropActivity;
import com.normenex.huibujia.LivingFeeActivity;
import com.normenex.huibujia.LoginActivity;
import com.normenex.huibujia.MapPickerActivity;
import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.NearbyActivity;
import com.normenex.huibujia.PropertyPayOrderDetailActivity;
import com.normenex.huibujia.QuickPayActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.ScanActivity;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * 合并的匿名 {@link Runnable}，按 kind 分派到对应逻辑。
 */
public final class ActionRunnable implements Runnable {
    public final byte kind;
    /**
     * target is the object acted on and argument is its input; their runtime types must match the
     * casts made by the chosen kind.
     */
    public final Object target;
    public final Object argument;

    public ActionRunnable(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // 执行动作后释放占用
                final BusyGuard busy = (BusyGuard) target;
                final Runnable action = (Runnable) argument;
                // The finally block releases the guard even when the action throws; the exception
                // still reaches the caller of run(), but the guard is never left held.
                try {
                    action.run();
                } finally {
                    busy.release();
                }
                break;
            }
            case 1: {
                // 读取头像原图字节、下采样并落盘
                final AvatarActivity a = (AvatarActivity) target;
                final Uri uri = (Uri) argument;
                // Every path out of this branch posts exactly one UI-thread step, and both
                // MessageRunnable kind 0 and ActionRunnable kind 2 call dismissLoading, so loading
                // is cleared on success, rejection or exception.
                try {
                    byte[] data = BitmapUtil.readUriBytes(a, uri);
                    // 5242880 is 5 × 1024 × 1024, checked on the bytes actually read, so a 6 MiB
                    // image is rejected before decoding; break leaves the whole switch.
                    if (data.length > 5242880L) {
                        a.runOnUiThread(new MessageRunnable(a, R.string.avatar_image_too_large, (byte) 0));
                        break;
                    }
                    Bitmap decoded = BitmapUtil.decodeScaled(data, 1600);
                    if (decoded == null) {
                        a.runOnUiThread(new MessageRunnable(a, R.string.avatar_decode_failed, (byte) 0));
                        break;
                    }
                    File tmp = BitmapUtil.createCacheFile(a, "avatar_source.jpg");
                    boolean ok = BitmapUtil.saveJpeg(decoded, tmp, 92);
                    // The bitmap is recycled whether or not the save succeeded, since only the
                    // file is passed on.
                    decoded.recycle();
                    if (!ok) {
                        a.runOnUiThread(new MessageRunnable(a, R.string.avatar_decode_failed, (byte) 0));
                    } else {
                        a.runOnUiThread(new ActionRunnable(a, tmp, (byte) 2));
                    }
                } catch (Exception e) {
                    a.runOnUiThread(new MessageRunnable(a, R.string.avatar_decode_failed, (byte) 0));
                }
                break;
            }
            case 2: {
                // UI 线程跳转到裁剪页
                final AvatarActivity a = (AvatarActivity) target;
                final File tmp = (File) argument;
                // Loading is dismissed before the lifecycle check so it never stays visible, but
                // the crop screen is not started for a finishing or destroyed activity.
                a.dismissLoading();
                if (a.isFinishing() || a.isDestroyed()) break;
                Intent intent = new Intent(a, AvatarCropActivity.class);
                intent.putExtra("source_path", tmp.getAbsolutePath());
                a.startActivityForResult(intent, 1003);
                break;
            }
            case 3: {
                ((ResultCallback) target).onUploadFailed((String) argument);
                break;
            }
            case 4: {
                ((ResponseCallback) target).onError((String) argument);
                break;
            }
            case 5: {
                // 向地图页面执行 JS
                final MapPickerActivity p = (MapPickerActivity) target;
                final String js = (String) argument;
                // Nothing runs while the web view is null, and exceptions are swallowed, so a late
                // call is silently dropped; the null callback discards the script's return value.
                if (p.webView != null) {
                    try {
                        p.webView.evaluateJavascript(js, null);
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
            case 6: {
                // 内容超过屏幕一半高度时限制滚动区域高度
                final MessageActivity a = (MessageActivity) target;
                final android.widget.ScrollView sv = (android.widget.ScrollView) argument;
                android.view.View root = sv.getChildAt(0);
                if (root != null) {
                    // Example: with heightPixels 2000, maxHeight is 1000; content 1200 px tall
                    // clamps the ScrollView to 1000, while 800 px leaves it untouched. getHeight
                    // is 0 before layout, so this must run after the content is measured.
                    int maxHeight = (int) (a.getResources().getDisplayMetrics().heightPixels * 0.5f);
                    if (root.getHeight() > maxHeight) {
                        android.view.ViewGroup.LayoutParams lp = sv.getLayoutParams();
                        lp.height = maxHeight;
                        sv.setLayoutParams(lp);
                    }
                }
                break;
            }
            case 7: {
                // 内容超过屏幕一半高度时限制滚动区域高度
                final MessageFragment f = (MessageFragment) target;
                final android.widget.ScrollView sv = (android.widget.ScrollView) argument;
                android.view.View root = sv.getChildAt(0);
                if (root != null) {
                    int maxHeight = (int) (f.getResources().getDisplayMetrics().heightPixels * 0.5f);
                    if (root.getHeight() > maxHeight) {
                        android.view.ViewGroup.LayoutParams lp = sv.getLayoutParams();
                        lp.height = maxHeight;
                        sv.setLayoutParams(lp);
                    }
                }
                break;
            }
            case 8: {
                final NearbyActivity a = (NearbyActivity) target;
                final String text = (String) argument;
                a.addressView.setText(text);
                break;
            }
            case 9: {
                final NearbyFragment f = (NearbyFragment) target;
                final String text = (String) argument;
                f.addressText.setText(text);
                break;
            }
            case 10: {
                // 读取所选发票文件（PDF 或图片）并准备上传
                final PropertyPayOrderDetailActivity a = (PropertyPayOrderDetailActivity) target;
                final Uri pickUri = (Uri) argument;
                // Any exception while querying, reading, decoding or saving ends in the retry
                // message, and MessageRunnable kind 1 clears the uploading flag on every failure
                // path.
                try {
                    String displayName = "";
                    long sizeBytes = 0;
                    try (android.database.Cursor cursor = a.getContentResolver().query(
                            pickUri, null, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            int nameIdx = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                            if (nameIdx >= 0) displayName = cursor.getString(nameIdx);
                            int sizeIdx = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE);
                            // When SIZE is absent or null, sizeBytes stays 0 and this first check
                            // passes. The real length is checked again after reading. 10485760 is
                            // 10 × 1024 × 1024.
                            if (sizeIdx >= 0 && !cursor.isNull(sizeIdx)) sizeBytes = cursor.getLong(sizeIdx);
                        }
                    }
                    if (sizeBytes > 10485760L) {
                        a.runOnUiThread(new MessageRunnable(a, R.string.prop_invoice_size_limit, (byte) 1));
                        break;
                    }
                    String mime = a.getContentResolver().getType(pickUri);
                    // The file counts as a PDF when its name ends in .pdf in any letter case or
                    // when the resolver reports application/pdf. Locale.ROOT keeps the lowercasing
                    // independent of the device language.
                    boolean isPdf = (displayName != null && displayName.toLowerCase(java.util.Locale.ROOT).endsWith(".pdf"))
                            || "application/pdf".equals(mime);
                    byte[] data = BitmapUtil.readUriBytes(a, pickUri);
                    if (data.length > 10485760L) {
                        a.runOnUiThread(new MessageRunnable(a, R.string.prop_invoice_size_limit, (byte) 1));
                        break;
                    }
                    final byte[] bytes;
                    final String fileName;
                    final String contentType;
                    if (isPdf) {
                        // PDFs are uploaded byte for byte. Images are re-encoded to a JPEG cache
                        // file and read back, so the uploaded size is that of the re-encoded file.
                        bytes = data;
                        fileName = (displayName != null && !displayName.isEmpty())
                                ? displayName : "invoice.pdf";
                        contentType = "application/pdf";
                    } else {
                        Bitmap decoded = BitmapUtil.decodeScaled(data, 1600);
                        if (decoded == null) {
                            a.runOnUiThread(new MessageRunnable(a, R.string.prop_invoice_pick_failed, (byte) 1));
                            break;
                        }
                        File tmpFile = BitmapUtil.createCacheFile(a, "invoice_" + System.currentTimeMillis() + ".jpg");
                        boolean saved = BitmapUtil.saveJpeg(decoded, tmpFile, 85);
                        decoded.recycle();
                        if (!saved) {
                            a.runOnUiThread(new MessageRunnable(a, R.string.prop_invoice_upload_retry, (byte) 1));
                            break;
                        }
                        bytes = BitmapUtil.readFileBytes(tmpFile);
                        // The provider's display name is kept even for re-encoded images; the
                        // default name is used only when that name is null or empty.
                        fileName = (displayName != null && !displayName.isEmpty())
                                ? displayName : "invoice.jpg";
                        contentType = "image/jpeg";
                    }
                    // Example: "Bill.PDF" gives dot 4 and suffix ".pdf"; "scan" or "scan." has no
                    // usable extension, so the suffix falls back to .pdf or .jpg by type.
                    int dot = fileName.lastIndexOf('.');
                    String suffix = (dot >= 0 && dot < fileName.length() - 1)
                            ? fileName.substring(dot).toLowerCase(java.util.Locale.ROOT)
                            : (isPdf ? ".pdf" : ".jpg");
                    final long uploadSize = bytes.length;
                    a.runOnUiThread(new InvoiceUploadTask(a, bytes, fileName, contentType, suffix, uploadSize));
                } catch (Exception e) {
                    a.runOnUiThread(new MessageRunnable(a, R.string.prop_invoice_upload_retry, (byte) 1));
                }
                break;
            }
            case 11: {
                // 自定义字体回调
                ((FontCallback) target).onFontReady((Typeface) argument);
                break;
            }
            case 12: {
                // 处理扫码结果
                final ScanActivity a = (ScanActivity) target;
                final String raw = (String) argument;
                // decoding latches once a result is accepted, so later results are ignored. Blank
                // text and a dying activity exit before the latch is set.
                if (a.isFinishing() || a.isDestroyed() || a.decoding) break;
                if (raw.trim().isEmpty()) break;
                // 锁定结果，避免重复处理
                a.decoding = true;
                a.scanPaused = true;
                a.mainHandler.removeCallbacks(a.autoFocusRunnable);

                Log.d("HbjScan", "scan result: " + raw);

                // ---- 解析业务参数（含 URL 编码）----
                HashMap<String, String> params = new HashMap<>();
                // Parameters come from after the last '?', so "a?b?x=1" yields x=1; no '?' or a
                // trailing '?' gives none.
                int qi = raw.lastIndexOf('?');
                if (qi >= 0 && qi != raw.length() - 1) {
                    String qs = raw.substring(qi + 1);
                    for (String pair : qs.split("&")) {
                        String k, v;
                        // A pair without '=' gets an empty value, an empty key is skipped, and a
                        // repeated key keeps its last value because HashMap.put overwrites.
                        int eq = pair.indexOf('=');
                        if (eq >= 0) {
                            k = pair.substring(0, eq);
                            v = pair.substring(eq + 1);
                        } else {
                            k = pair;
                            v = "";
                        }
                        if (k.isEmpty()) continue;
                        try {
                            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                        } catch (Exception ignore) {
                            // 单个参数解析失败不影响其他参数与整体回落逻辑
                        }
                    }
                }
                String lowerRaw = raw.toLowerCase(Locale.ROOT);

                // The routes are tried in a fixed order and the first match wins. The order is a
                // living-fee or community link with a non-empty community_id, then quick-pay or
                // any merchant_id, then inviter_code or verify, and otherwise the dialog.
                if ((lowerRaw.contains("living-fee") || lowerRaw.contains("community"))
                        && params.get("community_id") != null
                        && !params.get("community_id").isEmpty()) {
                    ToastUtils.show(a, R.string.scan_living_fee_tip);
                    a.startActivity(new Intent(a, LivingFeeActivity.class));
                    a.finish();
                    break;
                }

                if (lowerRaw.contains("quick-pay") || params.containsKey("merchant_id")) {
                    ToastUtils.show(a, R.string.scan_quick_pay_tip);
                    Intent q = new Intent(a, QuickPayActivity.class);
                    String midStr = params.get("merchant_id");
                    // Example: merchant_id=abc or a missing value leaves mid at 0, while " 42 " is
                    // trimmed to 42; name and logo are passed even when null.
                    int mid = 0;
                    if (midStr != null && !midStr.isEmpty()) {
                        try {
                            mid = Integer.parseInt(midStr.trim());
                        } catch (NumberFormatException ignore) {
                            // 无效的 merchant_id 回退为 0，不影响后续透传其他商户字段
                        }
                    }
                    q.putExtra("merchant_id", mid);
                    q.putExtra("merchant_name", params.get("merchant_name"));
                    q.putExtra("merchant_logo", params.get("merchant_logo"));
                    a.startActivity(q);
                    a.finish();
                    break;
                }

                String tip = null;
                if (params.containsKey("inviter_code")) {
                    String code = params.get("inviter_code");
                    // Without a token, the invite code is carried to the login screen and scanning
                    // ends. With a token, the code only becomes a tip line shown above the raw
                    // text.
                    if (ViewUtils2.getToken(a).isEmpty()) {
                        Intent login = new Intent(a, LoginActivity.class);
                        login.putExtra("inviter_code", code);
                        a.startActivity(login);
                        a.finish();
                        break;
                    } else {
                        tip = a.getString(R.string.scan_invite_tip, code);
                    }
                } else if (lowerRaw.contains("verify") && params.containsKey("key")) {
                    tip = a.getString(R.string.scan_verify_tip, params.get("key"));
                }

                // With a tip, the message is the tip, a blank line and then the raw text; without
                // a tip, it is the raw text alone.
                String message = (tip == null) ? raw : ViewUtils.concatThree(tip, "\n\n", raw);

                // ---- 弹窗展示 ----
                AlertDialog.Builder dialogBuilder =
                        new AlertDialog.Builder(a);
                dialogBuilder.setTitle(R.string.scan_result_title);
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton(R.string.scan_result_copy,
                        new ScanResultAction(a, raw, (byte) 0));
                dialogBuilder.setNegativeButton(R.string.scan_result_continue, null);
                if (lowerRaw.startsWith("http://") || lowerRaw.startsWith("https://")) {
                    ScanResultAction openAction = new ScanResultAction(a, raw, (byte) 1);
                    dialogBuilder.setNeutralButton(a.getText(R.string.scan_result_open), openAction);
                }
                dialogBuilder.setOnDismissListener(new ScanDismissListener(a, (byte) 2));
                dialogBuilder.show();
                break;
            }
            default: {
                // Any kind without a case treats target as a Context and argument as the Toast
                // text.
                Toast.makeText((Context) target, (CharSequence) argument, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
