/*
 * Marks an EditText as a handwriting delegate through the Android platform method.
 */
package unnamed;

import android.widget.EditText;

public abstract class HandwritingUtils {
   public static void enableHandwriting(EditText editText) {
      editText.setIsHandwritingDelegate(true);
   }
}
