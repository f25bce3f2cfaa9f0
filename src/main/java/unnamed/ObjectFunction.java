/*
 * Single-method interface that maps one object to another, usable as a lambda.
 */
package unnamed;

public interface ObjectFunction {
    Object invoke(Object value);
}
