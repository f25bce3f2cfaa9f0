/*
 * The inset settings and results of a bottom sheet that ResponseHandler's insets listener reads
 * and writes (material's bottom sheet behavior keeps them in non-public fields): which sides
 * follow the system bars as padding (bottom, left, right) or margin (left, right, top), the top
 * inset, the bottom inset added as padding and the gesture inset; updatePeekHeight recomputes the
 * peek height after they change.
 */
package unnamed;

// Window-inset state of a bottom sheet
public class SheetInsetsState {
    public int insetTop;
    public boolean paddingBottomSystemWindowInsets;
    public int insetBottom;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;
    public int gestureInsetBottom;
    public int peekHeight;
    public int peekHeightMin;

    // Peek height grows by the bottom insets so the sheet stays above the navigation bar
    public void updatePeekHeight() {
        peekHeight = peekHeightMin + Math.max(insetBottom, gestureInsetBottom);
    }
}
