/*
 * Told when the emoji support finished loading (onInitialized) or failed (onFailed).
 */
package unnamed;

// Emoji support initialisation listener
public abstract class EmojiInitCallback {
    public void onInitialized() {
    }

    public void onFailed(Throwable throwable) {
    }
}
