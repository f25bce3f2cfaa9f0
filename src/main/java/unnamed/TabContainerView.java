/*
 * Builds a navigation bar. Both constructors set ordering 1 and then add three children in order:
 * NavTab(2), a NavTabOther, and NavTab(1).
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public class TabContainerView extends NavigationBarBase {

    public TabContainerView() {
        initTabs();
    }

    public final void initTabs() {
        setOrdering(1);
        addChild(new NavTab(2));
        addChild(new NavTabOther());
        addChild(new NavTab(1));
    }

    public TabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

}
