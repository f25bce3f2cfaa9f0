/*
 * The loaded emoji metadata (the emoji library's metadata repository role), handed to the glyph
 * checker's TaggedHandler.
 */
package unnamed;

// Loaded emoji metadata
public final class EmojiRepository {
}
