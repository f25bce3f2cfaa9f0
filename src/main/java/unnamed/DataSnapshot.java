/*
 * Holds a parcelable snapshot of saved entry states, active keys, a back stack with its index, a
 * primary key, parallel key and bundle result lists, and launched entries. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so the two must always change
 * together.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class DataSnapshot implements Parcelable {
    public static final Parcelable.Creator<DataSnapshot> CREATOR = new TypedCreator((byte) 4);
    public ArrayList savedStates;
    public ArrayList activeKeys;
    public BackStackState[] backStack;

    public int backStackIndex;
    public String primaryKey = null;
    public ArrayList resultKeys = new ArrayList();
    public ArrayList results = new ArrayList();
    public ArrayList launchedEntries;

    /**
     * Rebuilds a snapshot from a parcel. A list or array that was written as null comes back as
     * null, so consumers must handle null collections.
     */
    public DataSnapshot(Parcel parcel) {
        this.savedStates = parcel.createTypedArrayList(SavedEntryState.CREATOR);
        this.activeKeys = parcel.createStringArrayList();
        this.backStack = parcel.createTypedArray(BackStackState.CREATOR);
        this.backStackIndex = parcel.readInt();
        this.primaryKey = parcel.readString();
        this.resultKeys = parcel.createStringArrayList();
        this.results = parcel.createTypedArrayList(Bundle.CREATOR);
        this.launchedEntries = parcel.createTypedArrayList(LaunchedEntry.CREATOR);
    }

    /**
     * Leaves savedStates, activeKeys, backStack and launchedEntries null. Only resultKeys and
     * results start as empty lists.
     */
    public DataSnapshot() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i2) {
        parcel.writeTypedList(this.savedStates);
        parcel.writeStringList(this.activeKeys);
        parcel.writeTypedArray(this.backStack, i2);
        parcel.writeInt(this.backStackIndex);
        parcel.writeString(this.primaryKey);
        parcel.writeStringList(this.resultKeys);
        parcel.writeTypedList(this.results);
        parcel.writeTypedList(this.launchedEntries);
    }
}
