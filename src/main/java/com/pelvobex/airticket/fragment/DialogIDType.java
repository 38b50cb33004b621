/*
 * Dialog fragment holding five TextView fields and an int selection field; onClick has an empty
 * body.
 */
package com.pelvobex.airticket.fragment;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

public class DialogIDType extends DialogFragment implements View.OnClickListener {

    private TextView mBtnNan;
    private TextView mBtnNv;
    private TextView mBtnOther;
    private TextView mBtnShenfenzheng;
    private TextView mBtnHuzhao;

    private int mSelected;


    @Override
    public void onClick(View v) {

    }
}
