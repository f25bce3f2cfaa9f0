/*
 * Empty base of FallbackBase (a kotlin facade chain step with no members of its own).
 */
package unnamed;

public class AbstractBase {
}
