/*
 * Reads a resource value for a given screen density into outValue by passing the request straight
 * to Resources.getValueForDensity.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

public abstract class DensityValueUtils {
    public static void resolveDensityValue(Resources resources, int id, int density, TypedValue outValue, boolean resolveRefs) {
        resources.getValueForDensity(id, density, outValue, resolveRefs);
    }
}
