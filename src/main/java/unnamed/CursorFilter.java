/*
 * Drives filtering through a BaseCursorAdapter. performFiltering asks the adapter's runQuery for a
 * cursor matching the constraint, and publishResults gives that cursor back to the adapter.
 * convertResultToString also delegates to the adapter, so all query and text logic lives there.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

public final class CursorFilter extends android.widget.Filter {
    public androidx.cursoradapter.widget.CursorAdapter cursorAdapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return this.cursorAdapter.convertToString((Cursor) resultValue);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor = this.cursorAdapter.runQueryOnBackgroundThread(charSequence);
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A null cursor becomes a zero count with null values, which publishResults then ignores.
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        androidx.cursoradapter.widget.CursorAdapter baseCursorAdapter = this.cursorAdapter;
        Cursor cursor = baseCursorAdapter.getCursor();
        Object values = filterResults.values;
        // Only a non-null cursor that differs from the adapter's current one is passed to
        // changeCursor. A null result leaves the shown list as it is.
        if (values != null && values != cursor) {
            baseCursorAdapter.changeCursor((Cursor) values);
        }
    }
}
