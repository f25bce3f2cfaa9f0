/*
 * Saved view state that adds an error text and an error flag to the parent's saved state. The
 * Parcel constructor and writeToParcel must keep the same order: the parent data, then the text,
 * then an int flag.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class TextInputSavedState extends SavedStateBase {
   public static final Parcelable.Creator<TextInputSavedState> CREATOR = new SavedStateCreator((byte)4);
   public CharSequence errorText;
   public boolean hasError;

   public TextInputSavedState(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      // Reads in the same order that writeToParcel writes: the text first, then the int.
      this.errorText = (CharSequence)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
      boolean flag;
      // Any value other than 1 is read as false.
      if(parcel.readInt() == 1) {
         flag = true;
      } else {
         flag = false;
      }

      this.hasError = flag;
   }

   public final String toString() {
      // The output shows the identity hash and the error text but leaves out hasError.
      String hash = Integer.toHexString(System.identityHashCode(this));
      CharSequence error = this.errorText;
      StringBuilder builder = new StringBuilder("TextInputLayout.SavedState{");
      builder.append(hash);
      builder.append(" error=");
      builder.append(error);
      builder.append("}");
      return builder.toString();
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      TextUtils.writeToParcel(this.errorText, parcel, flags);
      byte flag;
      if(this.hasError) {
         flag = 1;
      } else {
         flag = 0;
      }

      parcel.writeInt(flag);
   }

   /**
    * Used when the state is saved; errorText stays null and hasError stays false until they are
    * set.
    */
   public TextInputSavedState(Parcelable superState) {
      super(superState);
   }
}
