/*
 * Layout parameters that carry a gravity for action-bar children, plus the abstract contract an
 * action-bar tab must supply. Gravity comes from XML, from a constructor argument or from a copied
 * instance. A generic LayoutParams source leaves it at 0.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutHelpers {
   public static class ActionBarLayoutParams extends ViewGroup.MarginLayoutParams {

      public int gravity;

      public ActionBarLayoutParams(Context c, AttributeSet attrs) {
         super(c, attrs);
         gravity = 0;
         // Gravity is read as an int from index 0 of the styled attributes, defaulting to 0. The
         // array is recycled straight away because nothing else reads it.
         TypedArray array = c.obtainStyledAttributes(attrs, StyleableIds3.switchAttrs);
         gravity = array.getInt(0, 0);
         array.recycle();
      }

      public ActionBarLayoutParams(int gravity) {
         this(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
      }

      public ActionBarLayoutParams(int width, int height) {
         super(width, height);
         // Without an explicit gravity, children sit at the start edge and are centred vertically.
         this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
      }

      public ActionBarLayoutParams(int width, int height, int gravity) {
         super(width, height);
         this.gravity = gravity;
      }

      public ActionBarLayoutParams(ActionBarLayoutParams source) {
         super(source);
         gravity = 0;
         gravity = source.gravity;
      }

      public ActionBarLayoutParams(ViewGroup.LayoutParams source) {
         super(source);
         // A plain LayoutParams has no gravity to copy, so it stays 0 and only the margins or size
         // carry over.
         gravity = 0;
      }
   }

  /**
   * Each tab supplies its own text, icon, custom view and content description, and reacts to being
   * selected.
   */
  public abstract static class ActionBarTab {

    public abstract CharSequence getContentDescription();

    public abstract View getCustomView();

    public abstract Drawable getIcon();

    public abstract CharSequence getText();

    public abstract void select();
   }
}
