/*
 * A confirm-and-cancel dialog built in onCreate from strings given to the constructor. The others
 * string decides the layout of the extra line and the body: any non-empty value but "联系客服" is
 * shown as an extra line, while that exact value hides the line and colours the body's digits.
 * Cancel calls the listener's cancel and always dismisses; confirm calls the listener's ensure and
 * dismisses only when a listener is set. The listener is read at click time, so it can be set any
 * time before a click.
 */
package com.pelvobex.zhutiyou.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.util.StringUtil;

public class MyDialog2 extends Dialog{
	private Context context;
	
	private String title;
	private String content;
	private String others;
	private String leastflight;
	private String enbut;
	
	private TextView tvtitle = null;             // 显示文本标题  
	private TextView tvcontent=null;
	private TextView other=null;
	private TextView leastmess=null;
	
	public MyDialog2(Context context, String title, String content,
			String others,  String enbut) {
		super(context,R.style.mydialog);
		this.context=context;
		this.title=title;
		this.content=content;
		this.others=others;
		this.enbut=enbut;
	}
	
	public MyDialog2(Context context, String title, String content,
			String others,String leastflight,  String enbut) {
		super(context,R.style.mydialog);
		this.context=context;
		this.title=title;
		this.content=content;
		this.others=others;
		this.enbut=enbut;
		this.leastflight=leastflight;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_backdialog);
		tvtitle=(TextView) findViewById(R.id.mdig_title);
		tvcontent=(TextView) findViewById(R.id.mdig_content);
		other=(TextView) findViewById(R.id.mdig_other);
		leastmess=(TextView) findViewById(R.id.mdig_leastflight);
		
		// The extra line shows only for a non-empty others that is not the marker value.
		if(!TextUtils.isEmpty(others)&&!others.equals("联系客服")){
			other.setVisibility(View.VISIBLE);
			other.setText(others);
		}else{
			other.setVisibility(View.GONE);
		}
		if(tvtitle!=null){
			tvtitle.setText(title);
		}
		// Without leastflight the view keeps its layout visibility.
		if(leastflight!=null){
			leastmess.setVisibility(View.VISIBLE);
			leastmess.setText(leastflight);
		}
		Log.d("dddsss0", " 内容     others = "+others);
		if(tvcontent!=null){
			// With the marker value, the body is coloured #EE7621 from the first digit index to
			// the last digit index plus one, both taken from StringUtil.
			if(!TextUtils.isEmpty(others)&&others.equals("联系客服")){
				int index=StringUtil.getFirstNumIndex(content);
				int lastindex=StringUtil.getLastNumIndex(content);
				Log.d("dddsss0", " 数字角标     index = "+index+"     ;lastindex="+lastindex);
				// A first digit at index 0, or an index that fails either check, falls back to
				// plain text.
				if(index>0&&lastindex>1){
					StringUtil.setHtmlText(tvcontent, content, "#EE7621", -1, index, lastindex+1);
				}else{
					// Plain bodies get two leading spaces.
					tvcontent.setText("  "+content);
				}
				
			}else{
				tvcontent.setText("  "+content);
			}
		}
		TextView ensure=(TextView) findViewById(R.id.tv_mydia_ensure);
		if(!TextUtils.isEmpty(enbut)){
			ensure.setText(enbut);
		}
		TextView cancle=(TextView) findViewById(R.id.tv_mydia_cancel);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(diaogListener!=null){
					diaogListener.cancel();
				}
				if(MyDialog2.this!=null){
					MyDialog2.this.dismiss();
				}
			}
		});
		ensure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing sits inside the check, so with no listener the confirm button does
				// nothing.
				if(diaogListener!=null){
					diaogListener.ensure();
					MyDialog2.this.dismiss();
				}
			}
		});
	}
	
	private DiaogListener diaogListener;
	
	public void setDialogListener(DiaogListener listener){
		this.diaogListener=listener;
	}
	
	/**
	 * ensure is sent by the confirm button, cancel by the cancel button before dismissing.
	 */
	public static interface DiaogListener{
		public void ensure();
		public void cancel();
	}
	
}
