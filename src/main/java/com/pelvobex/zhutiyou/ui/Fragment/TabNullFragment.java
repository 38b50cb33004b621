/*
 * Gives the pager a page made of a bare View of the host activity with no inflated layout, so the
 * page shows nothing.
 */
package com.pelvobex.zhutiyou.ui.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 空白页：只为让标签栏跟随 ViewPager 翻页，本身不显示内容
 */
public class TabNullFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new View(getActivity());
    }
}
