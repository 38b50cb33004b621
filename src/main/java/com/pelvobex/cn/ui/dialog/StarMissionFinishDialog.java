/*
 * Full-screen notice dialog using the translucent, title-less theme. It is built in the
 * constructor, ignores outside touches, and closes only when the tv_know view is tapped.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.cn.R;

public class StarMissionFinishDialog extends Dialog {


    public StarMissionFinishDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_star_mission_finish);
        // Called after setContentView, it stretches the window to match its parent in both
        // directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
