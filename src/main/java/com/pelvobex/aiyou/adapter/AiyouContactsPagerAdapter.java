/*
 * Serves the given fragment list to a pager in list order; the page count follows the list's size.
 */
package com.pelvobex.aiyou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvobex.aiyou.fragment.AiyouBaseFragment;

import java.util.ArrayList;

/**
 * 通讯录的页面：好友、各类群
 */
public class AiyouContactsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept as passed in, not copied.
     */
    private ArrayList<AiyouBaseFragment> mFragments;

    public AiyouContactsPagerAdapter(FragmentManager fm, ArrayList<AiyouBaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment yet for
        // the position.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
