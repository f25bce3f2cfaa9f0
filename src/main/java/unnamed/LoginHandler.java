/*
 * Size of an extended floating action button in one of its states (material's size-strategy
 * role): width, height, start and end padding and the layout params to apply. Implementers name
 * the values either getWidth/getHeight/getPaddingStart/getPaddingEnd or
 * getTargetWidth/getTargetHeight/getExpandedWidth/getCollapsedWidth; each pair forwards to the
 * other, so an implementer overrides one name of each pair. submitMeterNo is the meter-fee submit
 * hook of the handlers that also serve MeterFeeActivity.
 */
package unnamed;

import android.view.ViewGroup;

// Extended floating action button size strategy
public interface LoginHandler {
    default int getWidth() {
        return getTargetWidth();
    }

    default int getHeight() {
        return getTargetHeight();
    }

    default int getPaddingStart() {
        return getExpandedWidth();
    }

    default int getPaddingEnd() {
        return getCollapsedWidth();
    }

    default int getTargetWidth() {
        return getWidth();
    }

    default int getTargetHeight() {
        return getHeight();
    }

    default int getExpandedWidth() {
        return getPaddingStart();
    }

    default int getCollapsedWidth() {
        return getPaddingEnd();
    }

    ViewGroup.LayoutParams createLayoutParams();

    default void submitMeterNo() {
    }
}
