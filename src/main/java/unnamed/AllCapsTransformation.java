/*
 * Shows text upper-cased using the locale read from the context's configuration at construction,
 * leaving the stored text untouched and ignoring focus changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformation implements TransformationMethod {
   public final Locale locale;

   public AllCapsTransformation(Context ctx) {
      this.locale = ctx.getResources().getConfiguration().locale;
   }

   public final CharSequence getTransformation(CharSequence source, View view) {
      // A null source yields null rather than an empty string.
      return source != null ? source.toString().toUpperCase(locale) : null;
   }

   public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
         Rect previouslyFocusedRect) {}
}
