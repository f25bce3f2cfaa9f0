/*
 * Home of property-company staff (login routes role "property" here): a bottom bar with five tabs
 * (overview, fee collection, houses, messages, profile), each a fragment in one container. All
 * fragments are added once and hidden; switchTab shows the tapped one, so each keeps its state.
 */
package com.normenex.huibujia;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normenex.huibujia.widget.BottomNav;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.BaseActivity;
import unnamed.LoginChecker;
import unnamed.MessageFragment2;
import unnamed.ProfileFragment;
import unnamed.PropertyFinanceFragment;
import unnamed.PropertyHouseFragment;
import unnamed.PropertyOverviewFragment;
import unnamed.ViewUtils2;

public class PropertyHomeActivity extends BaseActivity {

    public final Fragment[] fragments = new Fragment[5];
    public int currentTabIndex;
    public BottomNav bottomNav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_property_home);
        ViewUtils2.applyEdgeToEdgePadding(this);

        fragments[0] = new PropertyOverviewFragment();
        fragments[1] = new PropertyFinanceFragment();
        fragments[2] = new PropertyHouseFragment();
        fragments[3] = new MessageFragment2();
        fragments[4] = new ProfileFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After a recreation (a rotation) the manager has restored the old tabs; they go, so
            // the new ones stand alone and tab 0 is the one shown.
            Fragment restored = fm.findFragmentByTag("prop_tab_" + i);
            if (restored != null) ft.remove(restored);
            ft.add(R.id.fragmentContainer, fragments[i], "prop_tab_" + i);
            ft.hide(fragments[i]);
        }
        ft.show(fragments[0]);
        ft.commit();
        currentTabIndex = 0;

        bottomNav = findViewById(R.id.bottomNav);
        List<BottomNav.NavItem> navItems = new ArrayList<>();
        navItems.add(new BottomNav.NavItem(R.drawable.nav_1, R.drawable.nav_1_active, getString(R.string.prop_nav_overview)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_2, R.drawable.nav_2_active, getString(R.string.prop_nav_finance)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_3, R.drawable.nav_3_active, getString(R.string.prop_nav_house)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_4, R.drawable.nav_4_active, getString(R.string.prop_nav_message)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_5, R.drawable.nav_5_active, getString(R.string.prop_nav_mine)));
        bottomNav.setItems(navItems);
        bottomNav.setSelectedIndex(currentTabIndex);
        // ActionDispatcher's default kind hands the tapped index to switchTab.
        bottomNav.setOnItemClickListener(new ActionDispatcher(this, (byte) 0));
    }

    /** Hides the current tab and shows tab index; a repeated tap or an index out of range does nothing. */
    public final void switchTab(int index) {
        if (index == currentTabIndex || index < 0 || index >= fragments.length) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragments[currentTabIndex]);
        ft.show(fragments[index]);
        ft.commit();
        currentTabIndex = index;
        bottomNav.setSelectedIndex(index);
    }
}
