/*
 * Copies a TextView's text direction heuristic onto a StaticLayout.Builder. The heuristic comes
 * from TextDirectionReflector by the method name getTextDirectionHeuristic, with FIRSTSTRONG_LTR
 * passed as the default.
 */
package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionLayoutHelper extends TextLayoutCompatBase {
    @Override // unnamed.TextLayoutCompatBase
    public void applyTextDirection(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection((TextDirectionHeuristic) TextDirectionReflector.invokeOrDefault(textView, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR));
    }
}
