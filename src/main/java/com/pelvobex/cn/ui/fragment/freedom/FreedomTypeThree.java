/*
 * Shows a centred 16 sp text page for the weekly Thursday discount ticket privilege, built as a
 * single TextView in code with no layout.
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
 * 星级特权：周四抢一票
 */
public class FreedomTypeThree extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText("周四抢一票\n每周四可抢特价门票一张");
        return view;
    }
}
