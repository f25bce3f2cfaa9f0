/*
 * Runs one API call off the calling thread. It builds either a form body or query parameters from
 * the map, skipping entries whose value is null. It appends the path to a fixed base URL and hands
 * the built request, together with method, path and callback, to HttpApi.sendRequest.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
            HttpUrls.Url encoding = HttpUrls.DEFAULT;
            // Names and values are encoded with the form character set and kept in two parallel
            // lists, so the nth name pairs with the nth value.
            formBuilder.names.add(HttpUrls.Url.encodeComponent(encoding, key, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", formBuilder.charset, 91));
            formBuilder.values.add(HttpUrls.Url.encodeComponent(encoding, value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", formBuilder.charset, 91));
          }
        }
        FormBody formBody = new FormBody(formBuilder.names, formBuilder.values);

        Request.RequestBuilder requestBuilder = new Request.RequestBuilder();

        synchronized (HttpApi.class) {
        }
        // The path is joined to the base by plain concatenation, so it has to start with a slash,
        // as in "/api/favorite/collect".
        requestBuilder.url("https://api.shop.example".concat(apiPath));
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
        String url = "https://api.shop.example" + apiPath;
        HttpUrls.Builder urlBuilder = HttpUrls.Url.parse(url).newBuilder();
        if (paramsMap != null) {
          for (Map.Entry<String, String> entry : ((Map<String, String>) paramsMap).entrySet()) {
            if (entry.getValue() != null) {
              String key = entry.getKey();
              String value = entry.getValue();
              // The builder keeps names and values in one alternating list, created on first use,
              // so a URL with no non-null parameters keeps no query list.
              ArrayList queryNamesAndValues = urlBuilder.queryNamesAndValues;
              if (queryNamesAndValues == null) {
                queryNamesAndValues = new ArrayList<>();
                urlBuilder.queryNamesAndValues = queryNamesAndValues;
              }
              HttpUrls.Url encoding = HttpUrls.DEFAULT;
              // Query encoding uses its own character set and passes no charset, unlike the form
              // encoding above.
              queryNamesAndValues.add(HttpUrls.Url.encodeComponent(encoding, key, 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", null, 219));
              queryNamesAndValues.add(value != null
                  ? HttpUrls.Url.encodeComponent(encoding, value, 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", null, 219) : null);
            }
          }
        }
        Request.RequestBuilder requestBuilder = new Request.RequestBuilder();
        requestBuilder.url = urlBuilder.build();
        requestBuilder.method("GET", null);
        HttpApi.sendRequest("GET", apiPath, requestBuilder.build(), callback2);
        return;
      }
    }
  }
}
