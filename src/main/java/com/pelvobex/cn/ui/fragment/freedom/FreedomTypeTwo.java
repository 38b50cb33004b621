/*
 * Shows a centred 16 sp text page for the privilege that matches travelers heading to the same
 * destination, built as one TextView in code.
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
 * 星级特权：自动匹配游友
 */
public class FreedomTypeTwo extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText("自动匹配游友\n出行前为你匹配同目的地的游友");
        return view;
    }
}
