/*
 * Listens for changes through a ContentObserver whose Handler uses the constructing thread's
 * looper, self-notifications included. When the adapter's autoRequery is set and its cursor is
 * open, it requeries the cursor and stores the success flag in dataValid.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorObserver extends ContentObserver {
  public final BaseCursorAdapter owner;

  public CursorObserver(BaseCursorAdapter owner) {
    super(new Handler());
    this.owner = owner;
  }

  @Override
  public boolean deliverSelfNotifications() {
    return true;
  }

  @Override
  public void onChange(boolean b) {
    BaseCursorAdapter adapter = this.owner;
    if (adapter.autoRequery) {
      Cursor cursor = adapter.cursor;
      if (cursor != null && !cursor.isClosed()) {
        adapter.dataValid = adapter.cursor.requery();
      }
    }
  }
}
