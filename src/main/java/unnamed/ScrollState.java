/*
 * Plain holder of a duration, a float progress and a position, with no behavior.
 */
package unnamed;

public final class ScrollState {
    public int duration;
    public float progress;
    public int position;
}
