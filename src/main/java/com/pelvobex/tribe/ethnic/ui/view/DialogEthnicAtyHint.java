/*
 * Fills the shared hint dialog layout with a fixed title and text about tribe activities. It
 * reduces the dialog to a single button that dismisses it.
 */
package com.pelvobex.tribe.ethnic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.tribe.R;

/**
 * Explains the tribe activity list (the "?" on its title): what a tribe activity is; one button
 * closes it.
 */
public class DialogEthnicAtyHint extends Dialog {

    public DialogEthnicAtyHint(Context context) {
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_hint);
        ((TextView) findViewById(R.id.dialog_hint_title)).setText("部落活动");
        ((TextView) findViewById(R.id.dialog_hint_content)).setText("部落成员可以发起周末活动、主题游等活动，其他成员报名参加。");
        TextView btn = (TextView) findViewById(R.id.dialog_hint_btn_1);
        btn.setText("知道了");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Hiding the divider and the second button leaves only the first button showing.
        findViewById(R.id.dialog_hint_btn_line).setVisibility(View.GONE);
        findViewById(R.id.dialog_hint_btn_2).setVisibility(View.GONE);
    }
}
