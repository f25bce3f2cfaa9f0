/*
 * Two fixed integer tables, one of four and one of fifteen consecutive values, exposed as public
 * static arrays with no logic.
 */
package unnamed;

import com.normenex.huibujia.R;

public abstract class StyleableIds2 {
    public static final int[] buttonAttrIds = {R.attr.cursorColor, R.attr.cursorHeightRatio, R.attr.cursorWidth,
            R.attr.cursorBlinkEnabled};
    public static final int[] viewAttrIds = {R.attr.topBarActionDescription, R.attr.topBarActionIcon,
            R.attr.topBarAction2Icon, R.attr.topBarIconColor, R.attr.topBarBackground, R.attr.topBarColor,
            R.attr.topBarLightStatusBar, R.attr.topBarShowAction, R.attr.topBarShowAction2, R.attr.topBarShowBack,
            R.attr.topBarShowDivider, R.attr.topBarTitle, R.attr.topBarTitleColor, R.attr.topBarTitleSize,
            R.attr.topBarTitleAlignStart};
}
