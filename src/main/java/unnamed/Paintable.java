/*
 * Lets an object draw itself onto a canvas and report whether it is ready.
 */
package unnamed;

import android.graphics.Canvas;

public interface Paintable {
    void draw(Canvas canvas);

    boolean isReady();
}
