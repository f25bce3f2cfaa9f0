/*
 * The main screen: it opens with its top bar, five tabs and the bottom navigation, and tapping a
 * navigation item shows that tab and its title; recreated (a rotation), it shows the first tab alone.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.normenex.huibujia.widget.BottomNav;
import com.normenex.huibujia.widget.TopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800000001");
    }

    @Test
    public void homeShowsTopBarTabsAndNavAndSwitchesTabs() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        TestServer.settle();

        TopBar bar = home.findViewById(R.id.mainHeader);
        assertEquals(home.getString(R.string.app_name), bar.getTitleText().toString());
        BottomNav nav = home.findViewById(R.id.bottomNav);
        assertEquals(5, nav.getChildCount());
        assertEquals(5, home.getSupportFragmentManager().getFragments().size());
        assertFalse(home.fragments[0].isHidden());
        for (int i = 1; i < 5; i++) assertTrue(home.fragments[i].isHidden());

        nav.getChildAt(2).performClick();
        TestServer.settle();

        Fragment nearby = home.fragments[2];
        assertFalse(nearby.isHidden());
        assertTrue(home.fragments[0].isHidden());
        assertEquals(2, nav.getSelectedIndex());
        assertEquals(home.getString(R.string.nav_nearby), bar.getTitleText().toString());

        // The message tab hides the words of the scan and cart buttons with the buttons.
        nav.getChildAt(3).performClick();
        TestServer.settle();
        assertEquals(View.GONE, home.findViewById(R.id.llHomeBarLabels).getVisibility());

        // A rotation recreates the screen: five tabs again, the first one alone shown.
        home = screen.recreate().get();
        TestServer.settle();
        assertEquals(5, home.getSupportFragmentManager().getFragments().size());
        assertTrue(home.fragments[0].isVisible());
        for (int i = 1; i < 5; i++) assertFalse(home.fragments[i].isVisible());
    }
}
