/*
 * Editable factory shared by emoji-enabled EditTexts (the emoji library's factory role): instance
 * is the one instance, INSTANCE_LOCK the lock that guards its creation and watcherClass the
 * platform's DynamicLayout change watcher class when it could be looked up. New editables are
 * plain SpannableStringBuilders.
 */
package unnamed;

import android.text.Editable;

// Editable factory of emoji-enabled EditTexts
public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object INSTANCE_LOCK = new Object();
    public static volatile EmojiEditableFactory instance;
    public static Class<?> watcherClass;
}
