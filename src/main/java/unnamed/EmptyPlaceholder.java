/*
 * Serializable singleton placeholder; its readResolve turns every deserialized copy into
 * EmptyValue.INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyPlaceholder implements Serializable {
    private static final long serialVersionUID = 0L;
    public static final EmptyPlaceholder instance = new EmptyPlaceholder();

    private Object readResolve() {
        return instance;
    }
}
