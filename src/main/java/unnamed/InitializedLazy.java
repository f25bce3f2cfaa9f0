/*
 * The serialized form of a computed lazy: just its value (kotlin's InitializedLazyImpl role).
 */
package unnamed;

import java.io.Serializable;

public final class InitializedLazy implements Serializable {
    public final Object value;

    public InitializedLazy(Object value) {
        this.value = value;
    }
}
