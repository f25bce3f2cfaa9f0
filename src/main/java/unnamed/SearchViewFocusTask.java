/*
 * Runs one focus action on a SearchView, chosen by type. 0 focuses the edit text and shows the
 * keyboard, 1 clears that focus and hides the keyboard, 2 calls l, and any other value calls j.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.search.SearchView;

public final class SearchViewFocusTask implements Runnable {
    public final byte type;

    public final SearchView searchView;

    public SearchViewFocusTask(SearchView searchView, byte type) {
        this.type = type;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        final byte type = this.type;
        final SearchView searchView = this.searchView;
        switch (type) {
            case 0: {
                final View editText = searchView.editText;
                // The accessibility event is sent only when focus was actually taken.
                if (editText.requestFocus()) {
                    editText.sendAccessibilityEvent(8);
                }
                // The window insets controller is used when enabled and available; otherwise, or
                // when it is null, the InputMethodManager path below runs.
                if (searchView.useWindowInsetsController) {
                    final InsetsController controller = ViewCompat.getWindowInsetsController(editText);
                    if (controller != null) {
                        controller.impl.showKeyboard();
                        return;
                    }
                }
                // Fallback path that asks the InputMethodManager to show the keyboard for the edit
                // text.
                ContextColorUtils.getSystemService(editText.getContext(), InputMethodManager.class).showSoftInput(editText, 1);
                return;
            }
            case 1: {
                final View editText = searchView.editText;
                editText.clearFocus();
                // When a search bar exists, it takes focus after the edit text releases it.
                final View searchBar = searchView.searchBar;
                if (searchBar != null) {
                    searchBar.requestFocus();
                }
                if (searchView.useWindowInsetsController) {
                    final InsetsController controller = ViewCompat.getWindowInsetsController(editText);
                    if (controller != null) {
                        controller.impl.hideKeyboard();
                        return;
                    }
                }
                final InputMethodManager manager = ContextColorUtils.getSystemService(editText.getContext(), InputMethodManager.class);
                // A null InputMethodManager means the hide is skipped.
                if (manager != null) {
                    manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                return;
            }
            case 2:
                searchView.l();
                return;
            default:
                searchView.j();
                return;
        }
    }
}
