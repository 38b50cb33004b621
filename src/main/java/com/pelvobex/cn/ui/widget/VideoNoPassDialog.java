/*
 * A full-screen dialog showing a title and a reason text, closed by its close icon.
 */
package com.pelvobex.cn.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.cn.R;

public class VideoNoPassDialog extends Dialog {
    public VideoNoPassDialog(Context context, String title, String reason) {
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_video_no_pass);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches do not close it, but the back key still can, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_reason)).setText(reason);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
