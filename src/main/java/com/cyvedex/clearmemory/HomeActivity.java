/*
 * Hosts a memory status page and a task killer page in a ViewPager that stays in step with the
 * action bar tabs both ways: swiping selects the matching tab, and picking a tab moves the pager.
 * onCreate builds the fragment list and the adapter, registers the battery-change receiver held as
 * a static field on MainFragment, and adds the tabs; onDestroy unregisters that receiver. When a
 * page becomes visible and TaskListFragment.m_isKill is set, that page is told to refresh.
 */
package com.cyvedex.clearmemory;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.cyvedex.adapter.TabPagerAdapter;
import com.cyvedex.fragment.MainFragment;
import com.cyvedex.fragment.TaskListFragment;

import java.util.ArrayList;

public class HomeActivity extends ActionBarActivity implements ActionBar.TabListener {
    private ViewPager m_viewPager;
    private TabPagerAdapter m_adapter;
    private ActionBar m_actionBar;
    ArrayList<Fragment> m_listOfFragment;
    // Tab titles
    private String[] m_tabs = {"Memory Status", "Task Killer"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        m_viewPager = (ViewPager) findViewById(R.id.pager);
        m_actionBar = getSupportActionBar();
        // The order of this list fixes the page order, matching the order of the titles in m_tabs.
        m_listOfFragment = new ArrayList<Fragment>();
        m_listOfFragment.add(new MainFragment());
        m_listOfFragment.add(new TaskListFragment());
        m_adapter = new TabPagerAdapter(getSupportFragmentManager(), m_listOfFragment);

        m_viewPager.setAdapter(m_adapter);
        m_actionBar.setHomeButtonEnabled(false);
        m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        m_viewPager.setCurrentItem(0);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level at
        // once as well as later changes. It is the same static object that onDestroy unregisters.
        registerReceiver(MainFragment.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        //--- on swiping the viewpager make respective tab selected
        m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                m_actionBar.setSelectedNavigationItem(position);
                // The casts below rely on index 0 being a MainFragment and index 1 a
                // TaskListFragment. instantiateItem gives the fragment the pager shows, which
                // after a rotation is the restored one and not the one in the list.
                Fragment fragment = (Fragment) m_adapter.instantiateItem(m_viewPager, position);
                if (position == 0 && TaskListFragment.m_isKill) {
                    ((MainFragment) fragment).refesh();
                } else if (position == 1 && TaskListFragment.m_isKill) {
                    ((TaskListFragment) fragment).refresh();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tabs are added in m_tabs order, so each tab's index equals its page index;
        // setSelectedNavigationItem in onPageSelected relies on this.
        for (String tab_name : m_tabs) {
            m_actionBar.addTab(m_actionBar.newTab().setText(tab_name)
                    .setTabListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Without this, the system reports a leaked receiver when the activity is destroyed.
        if (MainFragment.mBatInfoReceiver != null) {
            unregisterReceiver(MainFragment.mBatInfoReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        //intentionally kept blank
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tabs are matched by title, ignoring case: the first title goes to page 0, and any other
        // tab goes to page 1.
        if (tab.getText().toString().equalsIgnoreCase(m_tabs[0])) {
            m_viewPager.setCurrentItem(0);
        } else {
            m_viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        //intentionally kept blank
    }
}
