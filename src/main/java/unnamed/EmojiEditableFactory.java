/*
 * Editable factory shared by emoji-enabled EditTexts (the emoji library's factory role): b is
 * the one instance, a the lock that guards its creation and c the platform's DynamicLayout change
 * watcher class when it could be looked up. New editables are plain SpannableStringBuilders.
 */
package unnamed;

import android.text.Editable;

// Editable factory of emoji-enabled EditTexts
public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object a = new Object();
    public static volatile EmojiEditableFactory b;
    public static Class<?> c;
}
