/*
 * Shows the hotel star layout, with no data or behaviour of its own beyond inflating it into the
 * container.
 */
package com.pelvobex.cn.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.cn.R;

public class HotelStarFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotel_star,container,false);
    }
}
