/*
 * A final class with one constructor that takes a ConstructorMarker and ignores it.
 */
package unnamed;

public final class DefaultArgsMarker {
	public DefaultArgsMarker(ConstructorMarker marker) {
	}
}
