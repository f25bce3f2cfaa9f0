/*
 * Thrown when an app-start component cannot be found or created; wraps the cause.
 */
package unnamed;

// Failure to create an app-start component
public final class InitializationException extends RuntimeException {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
