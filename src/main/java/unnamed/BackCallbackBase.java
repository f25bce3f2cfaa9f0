/*
 * Empty base of ProxyBackCallback (unidentified back-callback step with no members).
 */
package unnamed;

public class BackCallbackBase {
}
