/*
 * Marker for the view a ViewState wraps (ViewState casts it to a View).
 */
package unnamed;

public interface HoverView {
}
