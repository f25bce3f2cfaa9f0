/*
 * Holds the FontCallback that a font request reports to.
 */
package unnamed;

// The FontCallback of one font request
public final class FontResultWrapper {
    public final FontCallback callback;

    public FontResultWrapper(FontCallback callback) {
        this.callback = callback;
    }
}
