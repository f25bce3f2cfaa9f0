/*
 * Holder type of PlaceholderCallback.view (unidentified; nothing reads a member of it).
 */
package unnamed;

public class ImageRequest {
}
