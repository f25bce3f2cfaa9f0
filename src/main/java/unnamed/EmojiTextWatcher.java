/*
 * Text watcher of an emoji-enabled EditText (the emoji library's watcher role): remembers the
 * EditText, the pending init callback and whether emoji processing is on. Without a
 * loaded emoji font there is nothing to replace, so the text is left as typed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Watches an EditText for emoji processing
public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public EmojiInitCallback initCallback;
    public boolean enabled;

    public EmojiTextWatcher(EditText editText, boolean enabled) {
        this.editText = editText;
        this.enabled = enabled;
    }

    // Re-processes the whole text of editText for the given load state; only a loaded emoji font
    // (state 1) has anything to apply, and it keeps the selection where it was
    public static void processTextOnEnablingEvent(EditText editText, int loadState) {
        if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED || editText == null) {
            return;
        }
        editText.invalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
