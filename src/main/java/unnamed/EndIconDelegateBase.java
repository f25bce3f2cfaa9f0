/*
 * Emoji configuration base (the emoji library's config role): holds the metadata loader that the
 * configured emoji support starts.
 */
package unnamed;

// Holds the emoji metadata loader
public class EndIconDelegateBase {
    public final AppInitializer provider;

    public EndIconDelegateBase(AppInitializer provider) {
        this.provider = provider;
    }
}
