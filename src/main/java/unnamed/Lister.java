/*
 * Declares a single operation that turns a string and a list into a list; Companion holds no
 * state.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.List;

public abstract class Lister {
    public static final Companion Companion = new Companion(null);

    public abstract List mergeValues(String str, List list);

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }
}
