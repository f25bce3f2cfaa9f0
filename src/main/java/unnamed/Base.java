/*
 * Empty base of PlaceholderBase (unidentified chain step with no members).
 */
package unnamed;

public class Base {
}
