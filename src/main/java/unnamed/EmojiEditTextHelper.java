/*
 * Emoji helper of one EditText (the emoji library's edit-text helper role): helper is the type 7
 * TaggedHandler that installed the text watcher and the editable factory on it.
 */
package unnamed;

import android.widget.EditText;

// Emoji support attached to one EditText
public final class EmojiEditTextHelper {
    public final TaggedHandler helper;

    public EmojiEditTextHelper(EditText editText, boolean processFlag) {
        this.helper = new TaggedHandler(editText, processFlag);
    }
}
