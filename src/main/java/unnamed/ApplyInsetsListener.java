/*
 * The insets-listener role of the multi-role callbacks: the app's InsetsListener (androidx
 * OnApplyWindowInsetsListener under the name applyWindowInsets).
 */
package unnamed;

public interface ApplyInsetsListener extends InsetsListener {
}
