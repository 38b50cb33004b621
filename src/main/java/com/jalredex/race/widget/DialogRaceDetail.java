/*
 * Shows a full-width, non-cancelable dialog that pages through group members in a ViewPager, with
 * a member n/total counter and a letter bar that jumps to a letter's page. The caller supplies the
 * member list, a map from upper-case letter to page index and a flag for showing member level
 * names. initView builds the views and adapter, and onCreateDialog then passes the flag to the
 * adapter.
 */
package com.jalredex.race.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.adapter.RaceDetailPageAdapter;
import com.jalredex.race.bean.RaceMemberInfo;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class DialogRaceDetail extends DialogFragment {
    private ArrayList<RaceMemberInfo.GroupMembers> mListPeople;
    private RaceDetailPageAdapter mPageAdapter;
    private ViewPager vViewPager;
    private Activity mActivity;
    private boolean isShowMemberName;
    /**
     * Maps an upper-case letter to the page index of its first member. It may be null or empty,
     * and then the letter bar does nothing.
     */
    private HashMap<String, Integer> mLetter;
    private TextView vNumber;
    private CallBack callBack;

    public DialogRaceDetail() {
        // Used when the system recreates the dialog; the member list is not kept across that.
        this.mListPeople = new ArrayList<>();
    }

    public DialogRaceDetail(ArrayList<RaceMemberInfo.GroupMembers> mListPeople, HashMap<String, Integer> mLetter, boolean isShowMemberName) {
        this.mListPeople = mListPeople;
        this.mLetter = mLetter;
        this.isShowMemberName = isShowMemberName;
    }

    @Override
    public void onAttach(Activity activity) {
        // mActivity must be set before onCreateDialog, because initView uses it for the adapter
        // and the screen width.
        this.mActivity = activity;
        super.onAttach(activity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_race_detail, null);
        initView(view);
        Dialog mDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Neither outside taps nor the back key close the dialog, so the close button is the only
        // way out.
        mDialog.setCancelable(false);
        // This must come after initView, which creates mPageAdapter.
        mPageAdapter.setShowMemberLevelName(isShowMemberName);
        mPageAdapter.notifyDataSetChanged();
        return mDialog;
    }

    private void initView(View view) {
        vNumber = (TextView) view.findViewById(R.id.dialog_race_detail_position);
        view.findViewById(R.id.dialog_race_detail_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        LetterBarRowRace vLetterBar = (LetterBarRowRace) view.findViewById(R.id.dialog_race_detail_letterbar);
        vLetterBar.setOnLetterChangedListener(new LetterBarRowRace.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mLetter == null || mLetter.size() == 0) {
                    return;
                }
                // The letter is upper-cased before the lookup, so "b" and "B" both find the entry
                // stored under "B".
                Integer integer = mLetter.get(letter.toUpperCase());
                LogUtils.d("onLetterChanged:integer:" + integer + "  letter:" + letter + "   vViewPager:" + vViewPager.getChildCount() + "   mListPeople:"
                        + mListPeople.size() + "  mLetter:" + GsonUtils.toJson(mLetter));
                // With mLetter {"B": 3} and 10 members, "b" selects page 3 and the counter shows
                // 4/10. An index of 10 or more, or below 0, is ignored.
                if (integer == null || integer >= mListPeople.size() || integer < 0) {
                    return;
                }
                vViewPager.setCurrentItem(integer);
            }
        });

        vViewPager = (ViewPager) view.findViewById(R.id.dialog_race_detail_viewpager);
        mPageAdapter = new RaceDetailPageAdapter(this, mActivity, mListPeople);
        // The counter starts at page 1, and onPageSelected updates it to position + 1.
        vNumber.setText("族群成员 1/" + mListPeople.size());

        // The negative page margin is 9% of the screen width, so neighbouring pages overlap and
        // peek in. For 1080 px, -97.2 truncates to -97 px.
        int screenWidth = Utils.getScreenWidth(mActivity);
        // 负边距让相邻页露出一部分
        vViewPager.setPageMargin((int) (screenWidth * 0.09F  *  -1));
        // Keeps three pages alive on each side of the current one, so nearby members are not
        // rebuilt while swiping.
        vViewPager.setOffscreenPageLimit(3);
        vViewPager.setAdapter(mPageAdapter);
        vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vNumber.setText("族群成员 " + (position + 1) + "/" + mListPeople.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p =
                getDialog().getWindow().getAttributes();
        p.width = dm.widthPixels;
        p.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(p);
    }

    public interface CallBack {
        void callback(String phone, int id);
    }

    public void setCallback(CallBack callBack) {
        this.callBack = callBack;
    }
}
