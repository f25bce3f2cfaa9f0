/*
 * Metadata of one emoji (the emoji library's metadata role): its table in the metadata buffer and
 * the cached result of the glyph check (0 unchecked, 1 the font cannot draw it, 2 it can).
 */
package unnamed;

// Metadata of one emoji
public class EmojiMetadataRef {
    public volatile byte glyphState;
    public BaseHolder item;

    public BaseHolder getItem() {
        return item;
    }
}
