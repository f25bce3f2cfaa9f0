/*
 * Runs one API call off the calling thread. It builds either a form body or query parameters from
 * the map, skipping entries whose value is null. It appends the path to a fixed base URL and hands
 * the built request, together with method, path and callback, to HttpApi.sendRequest.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

// Mode 0 sends a form-encoded POST, any other mode a GET with query parameters.
public final class ApiRequestTask implements Runnable {
  public final byte mode;
  public final String path;
  public final HashMap params;
  public final ResponseCallback callback;

  /**
   * The order of the arguments picks the mode: path first gives a GET (mode 1), params first gives
   * a POST (mode 0).
   */
  public ApiRequestTask(String path, HashMap params, ResponseCallback callback) {
    this.mode = 1;
    this.path = path;
    this.params = params;
    this.callback = callback;
  }

  public ApiRequestTask(HashMap params, String path, ResponseCallback callback) {
    this.mode = 0;
    this.params = params;
    this.path = path;
    this.callback = callback;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        Map paramsMap = this.params;
        String apiPath = this.path;
        ResponseCallback callback2 = this.callback;

        FormBody.Builder formBuilder = new FormBody.Builder();

        // Unlike the GET branch, this loop has no null check on the map, so a task made for POST
        // needs a non-null params map.
        for (Map.Entry<String, String> entry : ((Map<String, String>) paramsMap).entrySet()) {
          if (entry.getValue() != null) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Names and values are form-encoded by the builder, in pairs.
            formBuilder.add(key, value);
          }
        }
        FormBody formBody = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();

        synchronized (HttpApi.class) {
        }
        // The path is joined to the base by plain concatenation, so it has to start with a slash,
        // as in "/api/favorite/collect".
        requestBuilder.url(HttpApi.url("https://api.shop.example").concat(apiPath));
        requestBuilder.method("POST", formBody);
        HttpApi.sendRequest("POST", apiPath, requestBuilder.build(), callback2);
        return;
      }

      default: {
        String apiPath = this.path;
        Map paramsMap = this.params;
        ResponseCallback callback2 = this.callback;

        synchronized (HttpApi.class) {
        }
        String url = HttpApi.url("https://api.shop.example") + apiPath;
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (paramsMap != null) {
          for (Map.Entry<String, String> entry : ((Map<String, String>) paramsMap).entrySet()) {
            if (entry.getValue() != null) {
              String key = entry.getKey();
              String value = entry.getValue();
              // The builder encodes each name and value into the query; a URL with no non-null
              // parameters keeps no query.
              urlBuilder.addQueryParameter(key, value);
            }
          }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlBuilder.build());
        requestBuilder.method("GET", null);
        HttpApi.sendRequest("GET", apiPath, requestBuilder.build(), callback2);
        return;
      }
    }
  }
}
