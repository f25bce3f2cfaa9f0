/*
 * Holds one API reply: success flag, message, title, url and data.
 */
package unnamed;

import org.json.JSONObject;

public final class ApiResult {
    public boolean success;
    public String message;
    public String title;
    public String url;
    public JSONObject data;
}
