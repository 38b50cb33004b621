package com.pelvobex.traveler2.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelvobex.traveler2.activity.Traveler2Search;

/**
 * A tap on a destination name of the note home's header opens the destination search, for a
 * result under request code 1000 (the home's RequestCode_DestinationInfo).
 */
public class HomeItemCountOnClick implements View.OnClickListener {
    private final FragmentActivity mActivity;

    public HomeItemCountOnClick(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mActivity, Traveler2Search.class);
        intent.putExtra("type", "home");
        mActivity.startActivityForResult(intent, 1000);
    }
}
