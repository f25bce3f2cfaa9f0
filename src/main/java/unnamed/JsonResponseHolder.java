/*
 * Mutable holder of a JSON object, an initially empty list, and a done flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class JsonResponseHolder {
    public JSONObject json;
    public List items = new ArrayList();
    public boolean done;
}
