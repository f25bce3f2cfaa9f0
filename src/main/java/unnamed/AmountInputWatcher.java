/*
 * Filters an amount field as the user types, keeping digits and the first decimal point and
 * cutting the decimals to two places.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class AmountInputWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // 空实现
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // 空实现
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String input = editable.toString();
        boolean hasDecimalPoint = false;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '.') {
                if (!hasDecimalPoint) {
                    result.append(c);
                    hasDecimalPoint = true;
                }
            } else if (c >= '0' && c <= '9') {
                result.append(c);
            }
        }
        // Example: "1a2.34.56" filters to "12.3456". The dot is at 2 and there are four decimals,
        // so the length becomes 5, giving "12.34".
        int dotIndex = result.indexOf(".");
        if (dotIndex >= 0) {
            int decimalPlaces = result.length() - dotIndex - 1;
            if (decimalPlaces > 2) {
                result.setLength(dotIndex + 1 + 2);
            }
        }
        String cleaned = result.toString();
        // Replacing only on a change stops recursion, since replace fires this watcher again and
        // the second pass finds nothing to change.
        if (!cleaned.equals(editable.toString())) {
            editable.replace(0, editable.length(), cleaned);
        }
    }
}
