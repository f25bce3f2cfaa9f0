/*
 * Receives the answer to one HttpApi call, on the main thread. onResponse gets the HTTP status (the
 * envelope's code where the body has one), its message and the whole JSON envelope
 * {code, msg, message, data}; success is code 200. onError gets a network failure's message.
 */
package unnamed;

import org.json.JSONObject;

public interface ResponseCallback {

    void onResponse(int code, String message, JSONObject body);

    void onError(String message);
}
