/*
 * Gives access to the Java Class behind a reflection object.
 */
package unnamed;

public interface ClassProvider extends ReflectionBase {
    Class<?> getJavaClass();
}
