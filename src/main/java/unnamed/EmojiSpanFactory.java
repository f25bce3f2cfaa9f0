/*
 * Creates the span drawn for one emoji (the emoji library's span factory role).
 */
package unnamed;

// Emoji span factory
public class EmojiSpanFactory {
}
