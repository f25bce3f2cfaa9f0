/*
 * A card with a content padding and a shadow padding (the card view role): the padding shown is
 * their sum, applied through applyPadding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

// Card whose padding is content padding plus shadow padding
public class CardContainer extends FrameLayout {
    public final Rect contentPadding = new Rect();
    public final Rect shadowPadding = new Rect();

    public CardContainer(Context context) {
        super(context);
    }

    public static void applyPadding(CardContainer card, int left, int top, int right, int bottom) {
        card.setPadding(left, top, right, bottom);
    }
}
