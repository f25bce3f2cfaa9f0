/*
 * Marker the empty view-model initializer implements (androidx.startup is not served).
 */
package unnamed;

public interface Initializer {
}
