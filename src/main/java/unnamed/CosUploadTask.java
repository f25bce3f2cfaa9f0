/*
 * Runs one of two background jobs, chosen by the type byte that each constructor sets, and reuses
 * the six general fields for both jobs. For type 0, built by the AddressEditActivity constructor,
 * it reloads the city and district pickers for the province picked through the shared index
 * arrays. Those int[] arguments are one-element holders that the activity and this task both read
 * and write. Any other type comes from the upload constructor: it signs an HTTP PUT of a byte
 * array, sends it, and posts the result to the ResultCallback through FileUploader's main-thread
 * handler, so callback code runs on that handler rather than on the worker thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.NumberPicker;

import com.normenex.huibujia.AddressEditActivity;
import com.normenex.huibujia.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/** type 0：刷新地址选择器的城市/区县；其它：把文件上传到 COS */
public final class CosUploadTask implements Runnable {
    /**
     * Picks the branch in run. The constructors shown only ever assign 0 or 1, and every non-zero
     * value takes the upload path.
     */
    public final byte type;
    public final Context context;
    /**
     * This field and the ones after it are untyped slots whose meaning depends on type. run casts
     * them back, so each constructor must fill them in exactly the layout that run's branch
     * expects.
     */
    public final Object body;
    public final Serializable key;
    public final Serializable contentType;
    public final Object credentials;
    public final Object timeWindow;
    public final Object callback;


    public CosUploadTask(Context context, byte[] body, String key, String type,
                         JSONObject credentials, JSONObject timeWindow,
                         ResultCallback callback) {
        // Any non-zero type sends run down the upload branch.
        this.type = 1;
        this.context = context;
        this.body = body;
        this.key = key;
        this.contentType = type;
        this.credentials = credentials;
        this.timeWindow = timeWindow;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        byte b = this.type;
        Object obj = this.callback;
        Object obj2 = this.timeWindow;
        Object obj3 = this.credentials;
        Serializable obj4 = this.contentType;
        Serializable obj5 = this.key;
        Object obj6 = this.body;
        Context context = this.context;
        switch (b) {
            case 0: {
                AddressEditActivity addressEditActivity = (AddressEditActivity) context;
                ArrayList arrayList = (ArrayList) obj6;
                int[] iArr = (int[]) obj5;
                int[] iArr2 = (int[]) obj4;
                NumberPicker numberPicker = (NumberPicker) obj2;
                int[] iArr3 = (int[]) obj3;
                NumberPicker numberPicker2 = (NumberPicker) obj;
                Pattern pattern = AddressEditActivity.PHONE_PATTERN;
                ArrayList cities = LoginChecker.getCities(addressEditActivity, (String) arrayList.get(iArr[0]));
                // Clamps the remembered city index into the new list, and an empty list still
                // gives a bound of max(0, -1) = 0. For example, old index 4 with 3 cities becomes
                // 2, and old index 4 with no cities becomes 0.
                iArr2[0] = Math.min(iArr2[0], Math.max(0, cities.size() - 1));
                numberPicker.setDisplayedValues(null);
                numberPicker.setMaxValue(Math.max(0, cities.size() - 1));
                numberPicker.setDisplayedValues(cities.isEmpty() ? new String[]{""} : (String[]) cities.toArray(new String[0]));
                numberPicker.setValue(iArr2[0]);
                // When the city list is empty, an empty city name is passed instead of reading
                // cities.get(0), which would throw.
                ArrayList districts = LoginChecker.getDistricts(addressEditActivity, (String) arrayList.get(iArr[0]),
                        cities.isEmpty() ? "" : (String) cities.get(iArr2[0]));
                // The district selection always goes back to the first entry whenever the city
                // list is rebuilt.
                iArr3[0] = 0;
                numberPicker2.setDisplayedValues(null);
                numberPicker2.setMaxValue(Math.max(0, districts.size() - 1));
                numberPicker2.setDisplayedValues(districts.isEmpty() ? new String[]{""} : (String[]) districts.toArray(new String[0]));
                numberPicker2.setValue(0);
                return;
            }
            default: {
                byte[] bArr = (byte[]) obj6;
                String str2 = (String) obj5;
                String str3 = (String) obj4;
                JSONObject jSONObject = (JSONObject) obj3;
                JSONObject jSONObject2 = (JSONObject) obj2;
                ResultCallback resultCallback = (ResultCallback) obj;
                Handler mainHandler = FileUploader.mainHandler;
                // Resolved before the try so that the failure message is ready for the catch
                // block.
                String string = context.getString(R.string.cos_upload_failed);
                try {
                    String strOptString = jSONObject.optString("tmpSecretId");
                    String strOptString2 = jSONObject.optString("tmpSecretKey");
                    String strOptString3 = jSONObject.optString("sessionToken");
                    // Current Unix time in seconds. The fallback signing window runs from one
                    // minute before now to ten minutes after.
                    long jCurrentTimeMillis = System.currentTimeMillis() / 1000;
                    long jOptLong = jSONObject2.optLong("startTime", jCurrentTimeMillis - 60);
                    long jOptLong2 = jSONObject2.optLong("expiredTime", jCurrentTimeMillis + 600);
                    // An inverted or zero-length window is replaced by the default of now-60 to
                    // now+600. For example, start 1000 with expiry 1000 is replaced.
                    if (jOptLong2 <= jOptLong) {
                        jOptLong = jCurrentTimeMillis - 60;
                        jOptLong2 = jCurrentTimeMillis + 600;
                    }
                    // The key time is the start and end seconds joined by a semicolon, such as
                    // 1699999940;1700000600, and it is signed together with the path.
                    String str4 = jOptLong + ";" + jOptLong2;
                    // A slash is put before the object key to form the path. The same path is both
                    // signed and appended to the host, so the two must stay identical.
                    String str5 = "/".concat(str2);
                    String strSign = FileUploader.sign(str5, strOptString, strOptString2, str4);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(HttpApi.url("https://uploads.cos.example").concat(str5));
                    MediaType mediaTypeParse = null;
                    // A content type that cannot be parsed leaves the body's media type null,
                    // while the Content-Type header below still sends the raw string.
                    try {
                        mediaTypeParse = MediaType.parse(str3);
                    } catch (IllegalArgumentException ignored) {
                    }
                    bArr.getClass();
                    int iLength = bArr.length;
                    long arraySize = bArr.length;
                    long byteCount = iLength;
                    if (byteCount < 0L || 0L > arraySize || arraySize < byteCount) {
                        throw new ArrayIndexOutOfBoundsException();
                    }
                    requestBuilder.method("PUT", RequestBody.create(bArr, mediaTypeParse, 0, iLength));
                    requestBuilder.header("Authorization", strSign);
                    requestBuilder.header("x-cos-security-token", strOptString3);
                    requestBuilder.header("Content-Type", str3);
                    Request requestBuild = requestBuilder.build();
                    OkHttpClient httpClient = FileUploader.httpClient;
                    httpClient.getClass();
                    // Blocks the current thread until the response arrives. Any status outside 200
                    // to 299, such as 403, becomes an IOException that reaches the outer catch.
                    Response responseExecute = httpClient.newCall(requestBuild).execute();
                    try {
                        int status = responseExecute.code();
                        if (200 > status || status >= 300) {
                            throw new IOException("HTTP " + responseExecute.code());
                        }
                    } catch (Throwable t) {
                        try {
                            responseExecute.close();
                        } catch (Throwable closeError) {
                            t.addSuppressed(closeError);
                        }
                        throw t;
                    }
                    responseExecute.close();
                    String strConcat = HttpApi.url("https://uploads.cos.example").concat(str5);
                    // On success the callback gets the object key and the full object URL, built
                    // from the same path that was signed.
                    mainHandler.post(new MultiTask(resultCallback, str2, strConcat, (byte) 0));
                    return;
                } catch (Exception e) {
                    Log.w("CosUploader", "\u4e0a\u4f20\u5931\u8d25\uff1a" + e);
                    mainHandler.post(new ActionRunnable(resultCallback, string, (byte) 3));
                    return;
                }
            }
        }
    }

    /**
     * Stores the province list, the province, city and district index holders, and the city and
     * district pickers in the slots that run's case 0 casts them back from.
     */
    public CosUploadTask(AddressEditActivity addressEditActivity, ArrayList arrayList,
                         int[] iArr, int[] iArr2,
                         NumberPicker numberPicker, int[] iArr3, NumberPicker numberPicker2) {
        this.type = 0;
        this.context = addressEditActivity;
        this.body = arrayList;
        this.key = iArr;
        this.contentType = iArr2;
        this.timeWindow = numberPicker;
        this.credentials = iArr3;
        this.callback = numberPicker2;
    }
}
