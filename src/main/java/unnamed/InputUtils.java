/*
 * Reads the text of an input field: trimmed (getText, getTrimmedText, textOf) or as typed
 * (getInputText). A null field or text gives "".
 */
package unnamed;

import android.widget.TextView;

public final class InputUtils {

    private InputUtils() {
    }

    public static String getInputText(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }

    public static String getTrimmedText(TextView view) {
        return getInputText(view).trim();
    }

    public static String getText(TextView view) {
        return getTrimmedText(view);
    }

    public static String textOf(TextView view) {
        return getTrimmedText(view);
    }
}
