/*
 * A final class with one constructor that takes a ConstructorMarker and ignores it.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DefaultArgsMarker {
	public DefaultArgsMarker(DefaultConstructorMarker marker) {
	}
}
