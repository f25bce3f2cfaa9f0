/*
 * Declares a final subclass of Base that adds no members.
 */
package unnamed;

public class PlaceholderBase extends Base {
}
