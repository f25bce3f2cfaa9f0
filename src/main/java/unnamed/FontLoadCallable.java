/*
 * Callable run on the font executor that loads a font through FontCache.loadFont with the stored
 * key, context, request and style. Mode 0 lets load errors propagate to whoever reads the Future.
 * Any other mode turns every Throwable into a failed result, so its caller always receives a
 * FontLoadResult.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class FontLoadCallable implements Callable {
   public final byte mode;
   public final String name;
   public final Context context;
   public final FontProviderRequest fontInfo;
   public final int styleId;

   public final Object call() {
      byte mode = this.mode;
      int styleId = this.styleId;
      FontProviderRequest fontInfo = this.fontInfo;
      Context context = this.context;
      String name = this.name;
      FontLoadResult result;
      switch (mode) {
         case 0:
            result = FontCache.loadFont(name, context, fontInfo, styleId);
            break;
         default:
            try {
               result = FontCache.loadFont(name, context, fontInfo, styleId);
               return result;
            } catch (Throwable error) {
               // Failures, including Errors, become the same -3 result that the timeout path in
               // TypefaceCompat reports.
               result = new FontLoadResult(-3);
         }
      }

      return result;
   }

   public FontLoadCallable(String name, Context context, FontProviderRequest fontInfo, int styleId, byte mode) {
      this.mode = mode;
      this.name = name;
      this.context = context;
      this.fontInfo = fontInfo;
      this.styleId = styleId;
   }
}
