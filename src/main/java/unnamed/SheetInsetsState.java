/*
 * The inset settings and results of a bottom sheet that ResponseHandler's insets listener reads
 * and writes (material's bottom sheet behavior keeps them in non-public fields): which sides
 * follow the system bars as padding (o bottom, p left, q right) or margin (s left, t right, u
 * top), the top inset (w), the bottom inset added as padding (v) and the gesture inset (m);
 * N() recomputes the peek height after they change.
 */
package unnamed;

// Window-inset state of a bottom sheet
public class SheetInsetsState {
    public int w;
    public boolean o;
    public int v;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;
    public int m;
    public int peekHeight;
    public int peekHeightMin;

    // Peek height grows by the bottom insets so the sheet stays above the navigation bar
    public void N() {
        peekHeight = peekHeightMin + Math.max(v, m);
    }
}
