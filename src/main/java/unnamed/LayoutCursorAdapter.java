/*
 * An abstract cursor adapter that creates each row view and drop-down view by inflating a layout
 * resource, leaving the rest of the adapter work to subclasses. All three constructors store the
 * same layout for both uses and get the inflater from the context's layout inflater service.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {
    public final int layoutResource;
    /**
     * Always equal to layoutResource, since every constructor assigns the same value.
     */
    public final int dropDownLayoutResource;
    public final LayoutInflater inflater;

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        int i = this.layoutResource;
        // Passing false uses the parent only for layout parameters and does not attach the view,
        // which the list does itself.
        return this.inflater.inflate(i, viewGroup, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup viewGroup) {
        int i = this.dropDownLayoutResource;
        return this.inflater.inflate(i, viewGroup, false);
    }

    /**
     * The first two constructors pass the older cursor arguments to the superclass; only the flags
     * variant is not deprecated.
     */
    @Deprecated
    public LayoutCursorAdapter(Context context, int layout, Cursor cursor) {
        super(context, cursor);
        this.layoutResource = layout;
        this.dropDownLayoutResource = layout;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Deprecated
    public LayoutCursorAdapter(Context context, int layout, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.layoutResource = layout;
        this.dropDownLayoutResource = layout;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public LayoutCursorAdapter(Context context, int layout, Cursor cursor, int flags) {
        super(context, cursor, flags);
        this.layoutResource = layout;
        this.dropDownLayoutResource = layout;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
