/*
 * File and bitmap helpers for picked and captured images: cache files and camera output files
 * (under the cache's "images" folder, which the FileProvider shares), reading a file or content
 * Uri into bytes, decoding scaled down to a maximum edge, saving as JPEG. It also holds the
 * application context (set by App) and the small equality / comparison helpers the library copies
 * call, and the emoji font config lookup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.core.provider.FontRequest;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.internal.http.HttpMethod;

public final class BitmapUtil {

    /** The application context, set once by App.onCreate. */
    public static Context appContext;

    private BitmapUtil() {
    }

    // ---- files ----

    public static File createCacheFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, name);
    }

    public static File createFile(Context context, String name) {
        return createCacheFile(context, name);
    }

    /** A new, empty JPEG file for the camera to write into; null when it can't be made. */
    public static File createImageFile(Activity activity) {
        File file = createCacheFile(activity, "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    public static byte[] readFileBytes(File file) {
        if (file == null) return null;
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readFile(File file) {
        return readFileBytes(file);
    }

    public static byte[] readBytes(File file) {
        return readFileBytes(file);
    }

    public static byte[] readUriBytes(Context context, Uri uri) {
        if (uri == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : readAll(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public static byte[] readUri(Context context, Uri uri) {
        return readUriBytes(context, uri);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- bitmaps ----

    /** Decodes the bytes so that the longer edge is at most maxEdge pixels; null on bad input. */
    public static Bitmap decodeScaled(byte[] data, int maxEdge) {
        if (data == null || data.length == 0) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        int sample = 1;
        while (maxEdge > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxEdge) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return limitSize(bitmap, maxEdge);
    }

    public static Bitmap decodeUri(Context context, Uri uri) {
        return decodeScaled(readUriBytes(context, uri), 0);
    }

    /** Scales the bitmap down so that its longer edge is at most maxEdge pixels. */
    public static Bitmap limitSize(Bitmap bitmap, int maxEdge) {
        if (bitmap == null || maxEdge <= 0) return bitmap;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxEdge) return bitmap;
        float scale = (float) maxEdge / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Writes the bitmap as JPEG at the given quality; false when it could not be written. */
    public static boolean saveJpeg(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    // ---- library helpers ----

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int compareChars(char a, char b) {
        return Character.compare(a, b);
    }

    public static void requireNonNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    public static boolean permitsRequestBody(String method) {
        return HttpMethod.permitsRequestBody(method);
    }

    public static Context wrapThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The emoji font config: the system app that provides the downloadable emoji font (a content
     * provider answering androidx.content.action.LOAD_EMOJI_FONT), wrapped as a loader that fetches
     * the font through FontsContractCompat. Null when the device has no such provider.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T createEmojiConfig(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> providers = pm.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) continue;
            try {
                Signature[] signatures = pm.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certs = new ArrayList<>();
                for (Signature signature : signatures) certs.add(signature.toByteArray());
                FontRequest request = new FontRequest(provider.authority, provider.packageName,
                        "emojicompat-emoji-font", Collections.singletonList(certs));
                return (T) new EndIconDelegate(new ProviderConnection(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // Next candidate.
            }
        }
        return null;
    }
}
