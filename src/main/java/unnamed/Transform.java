/*
 * A one-argument function object: takes a value and returns a result. The payment bridge keeps
 * its pending result callback as a Transform, and several app dispatchers implement it.
 */
package unnamed;

public interface Transform {
    Object invoke(Object value);
}
