/*
 * Wraps text with Unicode directional marks so it shows in the right order inside a paragraph of
 * the formatter's direction. getEntryDirection and getExitDirection find the direction of the
 * first and last strong characters while honoring embedding and override controls. unicodeWrap
 * uses those results with a text-direction heuristic to add marks on each side and an embedding
 * around text whose direction differs from the context. Two shared instances cover the default
 * flag and heuristic combination, and getDefaultInstance returns one of them whenever the
 * builder's settings match.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {
    public static final ResponseHandler DEFAULT_TEXT_DIRECTION_HEURISTIC;

    public final boolean isRtl;

    public final ResponseHandler textDirectionHeuristic;

    /**
     * Stored as a byte; only the FLAG_STEREO_RESET bit is tested.
     */
    public final byte flags;

    public static final String LRM_STRING;
    public static final String RLM_STRING;
    private static final int FLAG_STEREO_RESET = 2;
    public static final BidiFormatter DEFAULT_LTR_INSTANCE;
    public static final BidiFormatter DEFAULT_RTL_INSTANCE;

    static {
        DEFAULT_TEXT_DIRECTION_HEURISTIC = ConfigHolder.defaultHeuristic;
        // These are the Unicode LEFT-TO-RIGHT MARK and RIGHT-TO-LEFT MARK, invisible characters
        // with a strong direction.
        LRM_STRING = "\u200e";
        RLM_STRING = "\u200f";
        DEFAULT_LTR_INSTANCE =
                new BidiFormatter(false, FLAG_STEREO_RESET, DEFAULT_TEXT_DIRECTION_HEURISTIC);
        DEFAULT_RTL_INSTANCE =
                new BidiFormatter(true, FLAG_STEREO_RESET, DEFAULT_TEXT_DIRECTION_HEURISTIC);
    }

    public BidiFormatter(boolean isRtl, int flags, ResponseHandler heuristic) {
        this.isRtl = isRtl;
        this.flags = (byte) flags;
        this.textDirectionHeuristic = heuristic;
    }

    // Direction of the first strong character, taking embeddings into account: -1 LTR, 1 RTL, 0 unknown.
    public static int getEntryDirection(CharSequence str) {
        BidiScanner bidiScanner = new BidiScanner(str);
        // Characters below U+0700 get their type from the table in BidiScanner, and others from
        // Character.getDirectionality. A high surrogate makes the scanner read the whole code
        // point and step past both chars.
        bidiScanner.position = 0;
        int firstNonEmptyEmbeddingLevel = 0;
        int embeddingLevelDir = 0;
        int embeddingLevel = 0;
        // The loop stops at the first character that is not a control, boundary neutral or
        // embedding change, and that character's embedding level is recorded.
        while (bidiScanner.position < bidiScanner.length && firstNonEmptyEmbeddingLevel == 0) {
            CharSequence text = bidiScanner.text;
            bidiScanner.currentChar = text.charAt(bidiScanner.position);
            byte dirType;
            if (Character.isHighSurrogate(bidiScanner.currentChar)) {
                int codePoint = Character.codePointAt(text, bidiScanner.position);
                bidiScanner.position += Character.charCount(codePoint);
                dirType = Character.getDirectionality(codePoint);
            } else {
                bidiScanner.position++;
                char currentChar = bidiScanner.currentChar;
                dirType = currentChar < '\u0700'
                        ? BidiScanner.DIR_TYPE_CACHE[currentChar]
                        : Character.getDirectionality(currentChar);
            }
            switch (dirType) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT -> {
                    // A strong character outside any embedding decides the result at once.
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                }
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> {
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                }
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL -> {
                }
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING, Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> {
                    embeddingLevel++;
                    embeddingLevelDir = -1;
                }
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING, Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> {
                    embeddingLevel++;
                    embeddingLevelDir = 1;
                }
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT -> {
                    embeddingLevel--;
                    embeddingLevelDir = 0;
                }
                // Weak and neutral characters such as digits or spaces also end the forward scan,
                // recording their level without deciding the direction.
                default -> firstNonEmptyEmbeddingLevel = embeddingLevel;
            }
        }
        if (firstNonEmptyEmbeddingLevel == 0) {
            return 0;
        }
        // When the last control seen opened an embedding, that embedding's direction is the
        // answer. For example, U+202B (right-to-left embedding) followed by "abc" returns 1 even
        // though "abc" is left-to-right.
        if (embeddingLevelDir != 0) {
            return embeddingLevelDir;
        }
        // Otherwise a PDF closed the last embedding. The scan walks back, counting PDFs up and
        // initiators down, until it reaches the initiator whose level matches the recorded one,
        // and returns that initiator's direction.
        while (bidiScanner.position > 0) {
            switch (bidiScanner.readPrevious()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING, Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> {
                    if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                }
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING, Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> {
                    if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                }
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT -> {
                    embeddingLevel++;
                }
                default -> {
                }
            }
        }
        return 0;
    }

    // Direction of the last strong character, scanning backwards: -1 LTR, 1 RTL, 0 unknown.
    public static int getExitDirection(CharSequence charSequence) {
        BidiScanner bidiScanner = new BidiScanner(charSequence);
        bidiScanner.position = bidiScanner.length;
        int embeddingLevel = 0;
        int lastNonEmptyEmbeddingLevel = 0;
        // The scan starts at the end and records the level of the last non-neutral character. For
        // "ab" + U+202B + "c" + U+202C, the PDF raises the level to 1, "c" records level 1, and
        // the RLE at level 1 then returns 1.
        while (bidiScanner.position > 0) {
            switch (bidiScanner.readPrevious()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT -> {
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                }
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING, Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> {
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                }
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> {
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                }
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING, Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> {
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                }
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT -> {
                    // Going backwards, a PDF opens an embedding, which is why the level rises here
                    // and falls at each initiator.
                    embeddingLevel++;
                }
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL -> {
                }
                default -> {
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                }
            }
        }
        return 0;
    }

    public static BidiFormatter getDefaultInstance() {
        // A new builder is made on every call, and its settings decide whether a shared instance
        // can be reused.
        BidiFormatterBuilder builder = new BidiFormatterBuilder();
        if (builder.flags == FLAG_STEREO_RESET  && builder.heuristic == DEFAULT_TEXT_DIRECTION_HEURISTIC) {
            return (builder.isRtl) ? DEFAULT_RTL_INSTANCE : DEFAULT_LTR_INSTANCE;
        }
        return new BidiFormatter(builder.isRtl, builder.flags, builder.heuristic);
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence, ResponseHandler responseHandler) {
        if (charSequence == null) {
            return null;
        }
        // true means the heuristic judged the whole text right-to-left. It decides both the
        // embedding below and which heuristic runs next.
        boolean textDir = responseHandler.checkTextDirection(charSequence, charSequence.length());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The leading mark is added only when the flag is set, but the trailing mark below is
        // always considered.
        if ((flags & FLAG_STEREO_RESET) != 0) {
            boolean bidiDirection =
                    textDir
                            ? ConfigHolder.rtlHeuristic.checkTextDirection(charSequence, charSequence.length())
                            : ConfigHolder.ltrHeuristic.checkTextDirection(charSequence, charSequence.length());
            // In a left-to-right context an LRM is added when the heuristic result is true or the
            // text starts right-to-left. In a right-to-left context an RLM is added when the
            // result is false or the text starts left-to-right.
            builder.append(!isRtl
                    ? !bidiDirection && getEntryDirection(charSequence) != 1
                    ? ""
                    : LRM_STRING
                    : !bidiDirection || getEntryDirection(charSequence) == -1
                    ? RLM_STRING
                    : "");
        }
        // Text whose direction differs from the context is wrapped in U+202B (RTL) or U+202A (LTR)
        // and closed with U+202C. Text in the context's direction is appended unchanged.
        if (textDir != isRtl) {
            builder.append(textDir ? '\u202b' : '\u202a');
            builder.append(charSequence);
            builder.append('\u202c');
        } else {
            builder.append(charSequence);
        }
        boolean bidiDirection =
                textDir
                        ? ConfigHolder.rtlHeuristic.checkTextDirection(charSequence, charSequence.length())
                        : ConfigHolder.ltrHeuristic.checkTextDirection(charSequence, charSequence.length());
        // Same choice as the leading mark, but based on the exit direction, so a trailing mark
        // keeps the text after the wrapped part from being reordered.
        builder.append(!isRtl
                ? !bidiDirection && getExitDirection(charSequence) != 1
                ? ""
                : LRM_STRING
                : !bidiDirection || getExitDirection(charSequence) == -1
                ? RLM_STRING
                : "");
        return builder;
    }
}
