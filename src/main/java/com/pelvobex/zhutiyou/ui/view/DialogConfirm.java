/*
 * A one-button notice dialog whose title, body and button label come from the constructor. Every
 * constructor stores its texts before calling init, which inflates the layout, copies the texts
 * into the views and makes the button dismiss the dialog. Constructors without texts leave the
 * layout's own; setContent can change the body after the dialog is built.
 */
package com.pelvobex.zhutiyou.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;

public class DialogConfirm extends Dialog {

	private Context mContext;
	String mTitle;
	String mContent;
	String mConfirm;
	
	public DialogConfirm(Context context, String title, String content) {
		super(context, R.style.Translucent_NoTitle);
		mContext = context;
		mTitle = title;
		mContent = content;
		init();
	}

	public DialogConfirm(Context context, String title, String content, String confirm) {
		super(context, R.style.Translucent_NoTitle);
		mContext = context;
		mTitle = title;
		mContent = content;
		mConfirm = confirm;
		init();
	}
	
	/**
	 * A null body leaves the view unchanged; an empty one hides it.
	 */
	public void setContent(String content){
		mContent = content;
		if(mContent != null){
			tvContent.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
			tvContent.setText(mContent);
		}
	}
	
	@Override
	protected void onStart(){
		
		super.onStart();
	}

	TextView tvConfirm;
	TextView tvTitle;
	TextView tvContent;
	
	public DialogConfirm(Context context) {
		super(context, R.style.Translucent_NoTitle);
		mContext = context;
		init();
	}

	/**
	 * Uses the caller's theme in place of Translucent_NoTitle, with no title or body set.
	 */
	public DialogConfirm(Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		mContext = context;
		init();
	}
	
	private void init(){
		setContentView(R.layout.dialog_confirm);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setCanceledOnTouchOutside(false);

		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		
		// A null title keeps the layout text, an empty one hides the view, any other value is
		// shown.
		if(mTitle != null){
			tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
			tvTitle.setText(mTitle);
		}
		if(mContent != null){
			tvContent.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
			tvContent.setText(mContent);
		}
		// An empty or null label keeps the button's layout text.
		if(!TextUtils.isEmpty(mConfirm)){
			tvConfirm.setText(mConfirm);
		}
		
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogConfirm.this.dismiss();
			}
		});
	}
}
