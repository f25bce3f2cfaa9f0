/*
 * Declares a final subclass of Base that adds no members.
 */
package unnamed;

public final class PlaceholderBase extends Base {
}
