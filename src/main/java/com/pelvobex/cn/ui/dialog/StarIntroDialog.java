/*
 * Full-screen, translucent, title-less dialog showing a fixed introduction layout. The constructor
 * builds it at once; outside touches do not close it, and only the close icon dismisses it.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.cn.R;

public class StarIntroDialog extends Dialog {

	View view;

	public StarIntroDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		initViews();
	}

	private void initViews() {
		view = getLayoutInflater().inflate(R.layout.dialog_star_intro, null);
		setContentView(view);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setCanceledOnTouchOutside(false);

		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
