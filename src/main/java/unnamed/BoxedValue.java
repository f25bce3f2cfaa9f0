/*
 * Holds one untyped value whose text form is String.valueOf(value), so null prints as "null".
 */
package unnamed;

import java.io.Serializable;

public final class BoxedValue implements Serializable {
    public Object value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
