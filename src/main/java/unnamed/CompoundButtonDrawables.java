/*
 * Returns a CompoundButton's button drawable by calling the widget's own getter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/**
 * Wraps access to a CompoundButton's button drawable.
 */
public abstract class CompoundButtonDrawables {
  /**
   * Returns the CompoundButton's buttonDrawable.
   *
   * @param compoundButton A given CompoundButton.
   * @return The associated button drawable.
   */
  public static Drawable getCompoundButtonDrawable(CompoundButton compoundButton) {
    return compoundButton.getButtonDrawable();
  }
}
