/*
 * Shows a notice dialog whose title and content come from the "title" and "content" arguments,
 * stretched to full width in onStart and not closed by an outside touch. Pressing OK calls
 * CallBack.success, if one is set, and then closes the dialog.
 */
package com.jalredex.chat.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalredex.chat.R;

/**
 * 提示dialog
 */
public class DialogSure extends DialogFragment implements View.OnClickListener {

	private CallBack callback;

	public interface CallBack{
		void success();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		View view = View.inflate(getActivity(), R.layout.dialog_sure, null);
		initView(view);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width fills the screen and height wraps the content; this is done in onStart because the
		// dialog window exists by then.
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void initView(View view) {
		TextView mOk = (TextView) view.findViewById(R.id.dialog_sure_ok);
		TextView mContent = (TextView) view.findViewById(R.id.dialog_sure_content);
		TextView mTitle = (TextView) view.findViewById(R.id.dialog_sure_title);
		Bundle arguments = getArguments();
		if (arguments != null){
			String title = arguments.getString("title");
			String content = arguments.getString("content");
			// Both strings are required; if either is empty or the arguments are absent, the
			// dialog dismisses itself while it is being created.
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)){
				dismiss();
			} else {
				mTitle.setText(title);
				mContent.setText(content);
			}
		} else {
			dismiss();
		}

		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) callback.success();
				getDialog().dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void setCallBack(CallBack callback){
		this.callback = callback;
	}

}
