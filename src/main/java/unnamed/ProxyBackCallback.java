/*
 * Declares a final subclass of BackCallbackBase that adds no members.
 */
package unnamed;

public final class ProxyBackCallback extends BackCallbackBase {
}
