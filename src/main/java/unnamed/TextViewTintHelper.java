/*
 * Static pass-throughs to TextView getters and setters for break strategy, hyphenation frequency,
 * and compound drawable tint list and mode, each forwarding its arguments and result unchanged.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.TextView;

public abstract class TextViewTintHelper
{
	/**
	 * These TextView methods exist only from API 23 onward, so each helper must run only on
	 * devices at that level or higher.
	 */
	public static int getBreakStrategy(final TextView textContent) {
		return textContent.getBreakStrategy();
	}

	public static ColorStateList getCompoundDrawableTintList(final TextView textContent) {
		return textContent.getCompoundDrawableTintList();
	}

	public static PorterDuff.Mode getCompoundDrawableTintMode(final TextView textContent) {
		return textContent.getCompoundDrawableTintMode();
	}

	public static int getHyphenationFrequency(final TextView textContent) {
		return textContent.getHyphenationFrequency();
	}

	public static void setBreakStrategy(final TextView textContent, final int breakStrategy) {
		textContent.setBreakStrategy(breakStrategy);
	}

	/**
	 * A null list is forwarded as it is, which clears the compound drawable tint.
	 */
	public static void setCompoundDrawableTintList(final TextView textContent, final ColorStateList list) {
		textContent.setCompoundDrawableTintList(list);
	}

	public static void setCompoundDrawableTintMode(final TextView textContent, final PorterDuff.Mode mode) {
		textContent.setCompoundDrawableTintMode(mode);
	}

	public static void setHyphenationFrequency(final TextView textContent, final int hyphenationFrequency) {
		textContent.setHyphenationFrequency(hyphenationFrequency);
	}
}
