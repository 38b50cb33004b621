/*
 * Fragment with one tappable view that opens the current user's coupon list as a web page from the
 * host activity.
 */
package com.pelvobex.cn.ui.fragment.freedom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.utils.Tags;
import com.jalredex.chat.utils.AiyouUtils;

public class FreedomTypeOne extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means any layout_ attributes on the layout's root are
        // ignored; the fragment manager attaches the view instead.
        View view = inflater.inflate(R.layout.fragment_freedom_one, null);


        View viewer = view.findViewById(R.id.tv_toCoupon);
        viewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The user id is read at tap time, so the link uses whichever user the application
                // holds when the view is clicked, not when it was built.
                String url = Tags.getWebServerUrl()+"/pelvobex_web_app/webApp/view/myIO/myCoupon.html?isIndex=true&userId="+ PelvoBexApplication.getUser_2().getUserId();
                AiyouUtils.openWebUrl(getActivity(), url);
            }
        });



        return view;
    }





}
