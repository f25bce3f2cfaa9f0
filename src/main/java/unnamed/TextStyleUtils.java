/*
 * Sets a TextView's text together with its size (and colour); see ViewUtils.
 */
package unnamed;

import android.widget.TextView;

import org.json.JSONObject;

public final class TextStyleUtils {

    private TextStyleUtils() {
    }

    public static void setJsonText(JSONObject json, String key, TextView view, int unit, float size) {
        ViewUtils.setJsonText(json, key, view, unit, size);
    }

    public static void setText(float size, int unit, int color, TextView view, String text) {
        ViewUtils.setStyledText(size, unit, color, view, text);
    }
}
