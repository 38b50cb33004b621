/*
 * Builds a translucent, untitled dialog from a layout, fills its title and content from the
 * arguments, and widens it to 80% of the screen in onStart. Cancel always dismisses; confirm hands
 * the fragment to the callback, or dismisses when no callback is set.
 */
package com.jalredex.chat.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalredex.chat.R;

/**
 * 确认dialog: title and content from the arguments "title" and "content"; 取消 closes it,
 * 确定 calls back with the dialog, which the callback may dismiss.
 */
public class DialogGlobal extends DialogFragment {

	/**
	 * Not saved with the fragment, so an instance the system recreates has no callback until one
	 * is set again.
	 */
	private CallBack callBack;

	public interface CallBack {
		void confirm(DialogGlobal dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		View view = View.inflate(getActivity(), R.layout.dialog_global, null);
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
		WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
		// Width is 80% of the display, e.g. 1080 px becomes 864; this is done in onStart because
		// the dialog's window exists by then.
		layoutParams.width = (int) (dm.widthPixels * 0.8f);
		getDialog().getWindow().setAttributes(layoutParams);
	}

	private void initView(View view) {
		TextView mTitle = (TextView) view.findViewById(R.id.dialog_global_title);
		TextView mContent = (TextView) view.findViewById(R.id.dialog_global_content);
		Bundle arguments = getArguments();
		// Without arguments, the layout's own texts stay.
		if (arguments != null) {
			mTitle.setText(arguments.getString("title"));
			mContent.setText(arguments.getString("content"));
		}
		view.findViewById(R.id.dialog_global_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.dialog_global_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					// The dialog stays open here; the callback decides whether to dismiss it.
					callBack.confirm(DialogGlobal.this);
				} else {
					dismiss();
				}
			}
		});
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
}
