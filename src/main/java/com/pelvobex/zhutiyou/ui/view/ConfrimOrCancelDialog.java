/*
 * A two-button dialog whose texts are filled in late: initContent stores the title, body, button
 * labels and listener, and onStart copies them into the views each time the dialog starts. The
 * views are found once in the constructor, so initContent must run before show for its values to
 * appear. A button click reports LEFT or RIGHT to the listener and does not dismiss the dialog
 * itself.
 */
package com.pelvobex.zhutiyou.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.jalredex.chat.utils.Utils;

public class ConfrimOrCancelDialog extends Dialog{

	private Context mContext;
	String mTitle;
	String mContent;
	String mLeft;
	String mRight;
	ButtonClickListener mListener;
	
	public ConfrimOrCancelDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		mContext = context;
		initViews();
	}

	
	public void initContent(String title, String content, String left, String right, ButtonClickListener listener){
		mTitle = title;
		mContent = content;
		mLeft = left;
		mRight = right;
		mListener = listener;
	}
	
	@Override
	protected void onStart() {
		bindData();
		super.onStart();
	}
	
	private void bindData(){
		// A null title leaves the layout's own text; an empty one hides the view.
		if(mTitle != null){
			tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
			tvTitle.setText(mTitle);
		}
		if(mContent != null){
			tvContent.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
			tvContent.setText(mContent);
		}
		
		if(!TextUtils.isEmpty(mLeft)){
			// Labels over four characters get 26/750 of the screen width as a pixel size, others
			// 36/750; on a 1080-pixel-wide screen "OK" gets 1080 * 36 / 750 = 51.84 px.
			int length = mLeft.length() > 4 ? 26 : 36;
			float textSize = Utils.getScreenWidth(mContext) * length / 750.0F;
			tvLeft.setText(mLeft);
			tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		if(!TextUtils.isEmpty(mRight)){
			int length = mRight.length() > 4 ? 26 : 36;
			float textSize = Utils.getScreenWidth(mContext) * length / 750.0F;
			tvRight.setText(mRight);
			tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		
		// Listeners are set again on every start, replacing the previous ones, and read mListener
		// at click time.
		tvLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onButtonClick(ButtonClickListener.LEFT);
				}
				
			}
		});
		
		tvRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onButtonClick(ButtonClickListener.RIGHT);
				}
			}
		});
		
	}
	
	TextView tvTitle;
	TextView tvContent;
	TextView tvLeft;
	TextView tvRight;
	
	private void initViews(){
		setContentView(R.layout.dialog_confirm_or_cancel);
		// Fills the whole window; touching outside the content does not cancel.
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setCanceledOnTouchOutside(false);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		tvRight = (TextView) findViewById(R.id.tv_right);
	}
	
	
	
	/**
	 * LEFT and RIGHT are the values passed to onButtonClick for the matching button.
	 */
	public interface ButtonClickListener{
		public static int LEFT = 1;
		public static int RIGHT = 2;
		void onButtonClick(int which);
	}
}
