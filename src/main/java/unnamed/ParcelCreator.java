/*
 * Parcelable creator that rebuilds SavedStateHost.SavedState objects from a Parcel. When no class
 * loader is supplied, it passes null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
   @Override
   public final Object createFromParcel(Parcel source) {
      return new SavedStateHost.SavedState(source, null);
   }

   @Override
   public final Object createFromParcel(Parcel source, ClassLoader loader) {
      return new SavedStateHost.SavedState(source, loader);
   }

   /**
    * Returns a typed SavedState array of the requested length, with every slot null, as the
    * Parcelable creator contract requires.
    */
   @Override
   public final Object[] newArray(int size) {
      return new SavedStateHost.SavedState[size];
   }
}
