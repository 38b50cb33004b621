/*
 * Shows a static tribe page with animated decorative views and many tappable areas grouped into
 * five destinations: mutual help, weekend, the traveler index, a together web page and the ethnic
 * screen. ButterKnife binds the views by numeric id right after inflation, the animations start
 * once for each created view, and a single click handler dispatches by view id. The activity
 * reference is held only between onAttach and onDetach.
 */
package com.pelvobex.basicpage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.utils.TribeAnimationUtil;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicMainRefreshActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendMainActivity;
import com.jalredex.chat.utils.AiyouUtils;

public class TribeFragmentVer2 extends Fragment {

    @BindView(2131560256)
    View iv_helpHand;
    @BindView(2131560257)
    View iv_wheel;
    @BindView(2131560258)
    View iv_voice;
    @BindView(2131560259)
    View iv_flash;
    @BindView(2131560260)
    View iv_heads;

    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Clearing the reference releases the activity once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = initView(inflater);
        // Binding must come before initAnimate, because the animated fields stay unset until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);

        initAnimate();

        return view;
    }

    private View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tribe_ver2, null);
    }

    private void initAnimate() {

        //小手手
        TribeAnimationUtil.handRotate(iv_helpHand);

        //轮盘
        TribeAnimationUtil.wheelRotation(iv_wheel);

        //音波
        TribeAnimationUtil.flash(iv_voice, 500L);

        //高光
        TribeAnimationUtil.flash(iv_flash, 400L);

        //头象
        TribeAnimationUtil.upAndDown(iv_heads);
    }

    /**
     * Only views whose ids are in this list reach the handler, so any id tested below must also
     * appear here; a listed id that matches no branch does nothing.
     */
    @OnClick({2131560261, 2131560262, 2131560263, 2131560264, 2131560265, 2131560266, 2131560267, 2131560268,
            2131560269, 2131560270, 2131560257, 2131560271, 2131560272, 2131560273, 2131560274, 2131560275, 2131560276,
            2131560277, 2131560278, 2131560279, 2131560280, 2131560281, 2131560282, 2131560283, 2131560284, 2131560285,
            2131560260})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.vHuZhu1 || id == R.id.vHuZhu2 || id == R.id.vHuZhu3 || id == R.id.vHuZhu4
                || id == R.id.vHuZhu5 || id == R.id.vHuZhu6) {
            AiyouUtils.openHuZhu(mActivity);
        } else if (id == R.id.vWeek1 || id == R.id.vWeek2 || id == R.id.vWeek3 || id == R.id.vWeek4
                || id == R.id.iv_wheel) {
            WeekendMainActivity.startActivity(getContext());
        } else if (id == R.id.vLvKa1 || id == R.id.vLvKa2 || id == R.id.vLvKa3 || id == R.id.vLvKa4) {
            TravelerUtils.toTraveler2Index(mActivity);
        } else if (id == R.id.vTogether1 || id == R.id.vTogether2 || id == R.id.vTogether3
                || id == R.id.vTogether4 || id == R.id.vTogether5) {
            // The together areas open a fixed web page instead of a native screen.
            String url = "https://admin.travelapp.example:18811/web_app/webApp/view/tripTogether/trip-together-index.html?appFrom=android";
            AiyouUtils.openWebUrl(mActivity,url);
        } else if (id == R.id.vEthnic1 || id == R.id.vEthnic2 || id == R.id.vEthnic3 || id == R.id.vEthnic4
                || id == R.id.vEthnic5 || id == R.id.vEthnic6 || id == R.id.iv_heads) {

            // The ethnic areas and the heads image start the ethnic screen directly with an
            // explicit Intent.
            startActivity(new Intent(getContext(), EthnicMainRefreshActivity.class));

        }
    }


}
