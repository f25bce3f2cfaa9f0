/*
 * Declares a subclass of AbstractBase that adds no members and can be extended.
 */
package unnamed;

public class FallbackBase extends AbstractBase {

}
