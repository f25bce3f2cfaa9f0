/*
 * Flattens a committed back stack entry into arrays and primitives so it can be written to a
 * Parcel and restored from one. The first constructor builds it from a BackStackEntry.
 * writeToParcel writes every field, and the Parcel constructor reads them back in the same order,
 * so any new field must go into both at the same position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SavedBackStackState implements Parcelable {
    public static final Parcelable.Creator<SavedBackStackState> CREATOR = new BackStackStateCreator((byte) 2);
    /**
     * Five ints per op, in the order opCode, enterAnim, exitAnim, popEnterAnim, popExitAnim; op i
     * occupies ops[5i] through ops[5i+4].
     */
    public final int[] ops;
    /**
     * One entry per op: the fragment's who value, or null when the op has no fragment.
     */
    public final ArrayList sourceNames;
    /**
     * Enum ordinals, so turning them back into constants depends on the enums keeping their
     * declared order.
     */
    public final int[] commandOrdinals;
    public final int[] stateOrdinals;
    public final int transition;
    public final String name;
    public final int id;
    public final int breadCrumbTitleRes;
    public final CharSequence breadCrumbTitle;
    public final int breadCrumbShortTitleRes;
    public final CharSequence breadCrumbShortTitle;
    public final ArrayList sharedElementSourceNames;
    public final ArrayList sharedElementTargetNames;
    public final boolean reorderingAllowed;

    @Override
    public final int describeContents() {
        return 0;
    }

    public SavedBackStackState(BackStackEntry entry) {
        int numOps = entry.ops.size();
        this.ops = new int[numOps * 5];
        // An entry that is not committed stops construction with the "Not on back stack" message.
        if (!entry.committed) {
            AnimatorInsetsListener.throwIllegalStateMessage("Not on back stack");
            throw null;
        }
        this.sourceNames = new ArrayList(numOps);
        this.commandOrdinals = new int[numOps];
        this.stateOrdinals = new int[numOps];
        int index = 0;
        int opIndex = 0;
        // opIndex advances by five per op while index advances by one; for example the third op,
        // index 2, writes ops[10] through ops[14].
        while (index < numOps) {
            BackStackOp op = (BackStackOp) entry.ops.get(index);
            int offset = opIndex + 1;
            this.ops[opIndex] = op.opCode;
            this.sourceNames.add(op.fragment != null ? op.fragment.who : null);
            int offset2 = offset + 1;
            this.ops[offset] = op.enterAnim;
            int offset3 = offset2 + 1;
            this.ops[offset2] = op.exitAnim;
            int offset4 = offset3 + 1;
            this.ops[offset3] = op.popEnterAnim;
            opIndex = offset4 + 1;
            this.ops[offset4] = op.popExitAnim;
            this.commandOrdinals[index] = op.command.ordinal();
            this.stateOrdinals[index] = op.state.ordinal();
            index++;
        }
        this.transition = entry.transition;
        this.name = entry.name;
        this.id = entry.id;
        this.breadCrumbTitleRes = entry.breadCrumbTitleRes;
        this.breadCrumbTitle = entry.breadCrumbTitle;
        this.breadCrumbShortTitleRes = entry.breadCrumbShortTitleRes;
        this.breadCrumbShortTitle = entry.breadCrumbShortTitle;
        // These are the entry's own list objects, assigned directly with no copy made here.
        this.sharedElementSourceNames = entry.sharedElementSourceNames;
        this.sharedElementTargetNames = entry.sharedElementTargetNames;
        this.reorderingAllowed = entry.reorderingAllowed;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.ops);
        dest.writeStringList(this.sourceNames);
        dest.writeIntArray(this.commandOrdinals);
        dest.writeIntArray(this.stateOrdinals);
        dest.writeInt(this.transition);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeInt(this.breadCrumbTitleRes);
        TextUtils.writeToParcel(this.breadCrumbTitle, dest, 0);
        dest.writeInt(this.breadCrumbShortTitleRes);
        TextUtils.writeToParcel(this.breadCrumbShortTitle, dest, 0);
        dest.writeStringList(this.sharedElementSourceNames);
        dest.writeStringList(this.sharedElementTargetNames);
        // The boolean goes out as 1 or 0, and on reading any non-zero value means true.
        dest.writeInt(this.reorderingAllowed ? 1 : 0);
    }

    public SavedBackStackState(Parcel in) {
        this.ops = in.createIntArray();
        this.sourceNames = in.createStringArrayList();
        this.commandOrdinals = in.createIntArray();
        this.stateOrdinals = in.createIntArray();
        this.transition = in.readInt();
        this.name = in.readString();
        this.id = in.readInt();
        this.breadCrumbTitleRes = in.readInt();
        // The titles use TextUtils parceling, which keeps the styling spans of a CharSequence that
        // a plain string write would drop.
        this.breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.breadCrumbShortTitleRes = in.readInt();
        this.breadCrumbShortTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.sharedElementSourceNames = in.createStringArrayList();
        this.sharedElementTargetNames = in.createStringArrayList();
        this.reorderingAllowed = in.readInt() != 0;
    }
}
