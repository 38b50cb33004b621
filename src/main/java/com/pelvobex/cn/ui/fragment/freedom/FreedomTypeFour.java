/*
 * Shows a centred 16 sp text page for the members-only sale privilege, built as a single TextView
 * in code without any layout resource.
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
 * 星级特权：星球特卖会
 */
public class FreedomTypeFour extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText("星球特卖会\n星级会员专享的特卖商品");
        return view;
    }
}
