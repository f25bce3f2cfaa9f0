/*
 * Adds nothing to EndIconDelegateBase; it only forwards the AppInitializer.
 */
package unnamed;

public final class EndIconDelegate extends EndIconDelegateBase {
    public EndIconDelegate(final AppInitializer appInitializer) {
        super(appInitializer);
    }
}
