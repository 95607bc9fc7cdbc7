/*
 * Serves the two fragments the caller passes in as the pager's pages, with page 0 taken from list
 * index 0 and page 1 from index 1. The page count is fixed at two, whatever the list's size.
 */
package com.cyvedex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> m_listOfFragment;

    public TabPagerAdapter(final FragmentManager fm, final ArrayList<Fragment> p_listOfFragment) {
        super(fm);
        this.m_listOfFragment = p_listOfFragment;
    }

    @Override
    public Fragment getItem(int index) {
        // Any index other than 0 or 1 gives null; getCount keeps the pager to indices 0 and 1.
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = m_listOfFragment.get(0);
                break;
            case 1:
                fragment = m_listOfFragment.get(1);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // two pages - memory status and task killer.
        return 2;
    }
}
