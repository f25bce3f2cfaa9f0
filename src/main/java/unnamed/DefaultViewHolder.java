/*
 * View holder that only wraps the given item view; DEFAULT_VIEW_TYPE is the constant 0.
 */
package unnamed;

import android.view.View;

public final class DefaultViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
   public static final int DEFAULT_VIEW_TYPE = 0;

   public DefaultViewHolder(View itemView) {
      super(itemView);
   }
}
