/*
 * Computes a size as fraction times the shorter side of a rect: a 200×100 rect with fraction 0.5
 * gives 50. Two resolvers count as equal when their fractions compare equal with ==, and the hash
 * boxes that fraction.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/** Resolves a size as a fraction of the smaller side of the given rect. */
public final class FractionSizeResolver implements Shape {
	public final float fraction;

	public FractionSizeResolver(float fraction) {
		this.fraction = fraction;
	}

	@Override
	public final float measure(RectF maskRect) {
		return Math.min(maskRect.width(), maskRect.height()) * fraction;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FractionSizeResolver)) {
			return false;
		}

		FractionSizeResolver other = (FractionSizeResolver) obj;
		return fraction == other.fraction;
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{fraction});
	}
}
