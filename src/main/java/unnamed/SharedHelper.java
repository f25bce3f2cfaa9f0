/*
 * The object SharedState holds (unidentified; nothing calls a member of it).
 */
package unnamed;

public final class SharedHelper {
}
