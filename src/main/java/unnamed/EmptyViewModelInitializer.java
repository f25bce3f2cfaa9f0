/*
 * Declares a final Initializer implementation that adds no members of its own.
 */
package unnamed;

public final class EmptyViewModelInitializer implements Initializer {

}
