/*
 * Static helpers that each make a single platform call on the object passed in. They set a
 * configuration's color mode, clip a rectangle out of a canvas, set a text view to inter-word
 * justification, and mark an AppEditText as not important for autofill.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.normenex.huibujia.widget.AppEditText;

public abstract class ViewCompatHelper2 {

  public static void setConfigColorMode(Configuration configuration, int colorMode) {
    configuration.colorMode = colorMode;
   }

  public static void clipCanvasOutRect(Canvas canvas, RectF rect) {
    canvas.clipOutRect(rect);
   }

   public static void setTextJustificationMode(TextView view) {
    view.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
   }

   public static void setAutofillImportant(AppEditText view) {
    view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
   }
}
