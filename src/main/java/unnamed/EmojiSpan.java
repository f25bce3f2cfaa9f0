/*
 * Marker span of one emoji drawn in place of its characters (the emoji library's span role). The
 * text helpers delete a span's whole range at once, so an emoji is never left half removed.
 */
package unnamed;

import android.text.style.ReplacementSpan;

// A span covering the characters of one emoji
public abstract class EmojiSpan extends ReplacementSpan {
}
