/*
 * Shows a centred 16 sp text page describing the global helicopter rescue privilege; the page is
 * built in code rather than inflated, so the inflater and container go unused.
 */
package com.pelvobex.cn.ui.fragment.freedom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 星级特权：全球直升机救援
 */
public class FreedomTypeFive extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText("全球直升机救援\n旅途中遇险可申请直升机救援");
        return view;
    }
}
