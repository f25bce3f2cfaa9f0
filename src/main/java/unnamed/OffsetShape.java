/*
 * A Shape whose measurement is another shape's measurement plus a constant, floored at zero. The
 * constructor unwraps nested OffsetShapes, so inner is never itself an OffsetShape. equals and
 * hashCode both compare the inner shape and the offset together.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetShape implements Shape {

    public final Shape inner;
    public final float offset;

    // Flattens nested offsets into one offset over the innermost shape
    public OffsetShape(float f, Shape shape) {
        // Example: new OffsetShape(2, new OffsetShape(3, s)) stores inner s with offset 5, so it
        // equals new OffsetShape(5, s).
        while (shape instanceof OffsetShape) {
            OffsetShape offsetShape = (OffsetShape) shape;
            shape = offsetShape.inner;
            f += offsetShape.offset;
        }
        this.inner = shape;
        this.offset = f;
    }

    // Measures the inner shape and adds a fixed offset (can be negative), never going below 0
    @Override
    public final float measure(RectF rectF) {
        // Example: an inner measurement of 10 with offset -4 gives 6; with offset -12 it gives 0.
        return Math.max(0.0f, this.inner.measure(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof OffsetShape)) {
                return false;
            }
            OffsetShape offsetShape = (OffsetShape) obj;
            if (!this.inner.equals(offsetShape.inner) || this.offset != offsetShape.offset) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals compares, with the offset boxed as a Float.
        Object[] objArr = new Object[2];
        Float valueOf = this.offset;
        Shape shape = this.inner;
        objArr[0] = shape;
        objArr[1] = valueOf;
        return Arrays.hashCode(objArr);
    }
}
