/*
 * Marker above ClassProvider (kotlin's reflection container, whose members nothing here calls).
 */
package unnamed;

public interface ReflectionBase {
}
