/*
 * Base activity that shared screens such as CouponActivity extend. onCreate restores the
 * LineDataModel and the application's User from the saved-state bundle and builds the one
 * LoadingDialog used by the show, text and dismiss helpers. onSaveInstanceState writes those two
 * values back under the keys "LineDataModel" and "user". It also supplies dialog builders, a
 * back-key hook, Umeng session calls in onResume and onPause, and hides the soft keyboard when a
 * touch lands outside the focused EditText.
 */
package com.pelvobex.cn.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.network.http.MyNoHttpRequestQueue;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.pelvobex.cn.ui.dialog.NormalDialog2;
import com.pelvobex.cn.ui.dialog.NormalOneButtonDialog;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.newpro.util.InputUtils;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Created in onCreate. The helpers below dereference it without a null check, so they must not
	 * run before super.onCreate.
	 */
	protected LoadingDialog loadingDialog;
	
    protected LinearLayout llRefreshView;// 列表刷新控件加载时显示
    protected ImageView ivRefresh;// 加载动画
	protected ImageButton back;// 通用back键
	protected Button next;// 完成
	protected TextView title;// 标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Restores shared state after the activity is recreated. The same two keys are read again
		// from the same bundle in onRestoreInstanceState.
		if(savedInstanceState != null){
			if(!TextUtils.isEmpty(savedInstanceState.getString("LineDataModel"))){
				LineDataModel.reSet(savedInstanceState.getString("LineDataModel"));
			}

			// The user is rebuilt from the Gson JSON written in onSaveInstanceState; a missing or
			// empty string leaves the current user untouched.
			if(!TextUtils.isEmpty(savedInstanceState.getString("user"))){
				User user = new User();
				PelvoBexApplication.setUser((User) new Gson().fromJson(savedInstanceState.getString("user"), user.getClass()));
			}
		}

		if(loadingDialog==null){
			loadingDialog = new LoadingDialog(this);
			// Pressing back while loading closes the dialog and cancels all requests held by the
			// shared MyNoHttpRequestQueue, not only this screen's.
			loadingDialog.setBackKeyDownListener(new LoadingDialog.BackKeyDownListener() {
				@Override
				public void onBackKeyDown() {
					PelvoBexLog.e("onBackKeyDown");
					dismissLoadingDialog();
					MyNoHttpRequestQueue.getQueue().cancelAll();
				}
			});
		}
	}
	public Activity getActivity(){
		return this;
	}
	//显示等待对话框
	public void showLoadingDialog(){
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}

	//设置等待对话框文字
	public void setLoadingText(String text){
		// The text changes only while the dialog is showing; a call made before showLoadingDialog
		// is dropped.
		if(loadingDialog.isShowing()){
			loadingDialog.setTitle(text);
		}
	}

	//关闭等待对话框
	public void dismissLoadingDialog(){
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	//toast信息
	public void showToast(String msg){
		// Null and empty messages are ignored.
		if(!TextUtils.isEmpty(msg))
		Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {

	}
	

	// 点击back键时关闭活动;若想做其它操作须重写！
	protected void OnBackKey(){
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled: OnBackKey runs as a hook, then the activity
		// finishes and the event is consumed. Repeated events from holding the key have a repeat
		// count above 0 and go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			OnBackKey();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	/**
	 * Shows a two-button NormalDialog with a fixed title and fixed confirm and cancel labels. The
	 * overloads below let the caller set the labels and the title, and ShowNormalDialog2 does the
	 * same with NormalDialog2.
	 */
	public void ShowNormalDialog(String msg, DialogInterface.OnClickListener ConfrmListener,DialogInterface.OnClickListener CancelListener){
		final NormalDialog.Builder builder=new NormalDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",ConfrmListener);
		builder.setNegativeButton("取消",CancelListener);
		builder.create().show();
	}
	
	public void ShowNormalDialog(String msg,String confrmText,DialogInterface.OnClickListener confrmListener,
			String cancelText,DialogInterface.OnClickListener cancelListener){
		final NormalDialog.Builder builder=new NormalDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton(confrmText,confrmListener);
		builder.setNegativeButton(cancelText,cancelListener);
		builder.create().show();
	}
	
	public void ShowNormalDialog(String title,String msg,String confrmText,DialogInterface.OnClickListener confrmListener,
			String cancelText,DialogInterface.OnClickListener cancelListener){
		final NormalDialog.Builder builder=new NormalDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(confrmText,confrmListener);
		builder.setNegativeButton(cancelText,cancelListener);
		builder.create().show();
	}

	public void ShowNormalDialog2(String title,String msg,String confrmText,DialogInterface.OnClickListener confrmListener,
						 String cancelText,DialogInterface.OnClickListener cancelListener){
		final NormalDialog2.Builder builder=new NormalDialog2.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(confrmText,confrmListener);
		builder.setNegativeButton(cancelText,cancelListener);
		builder.create().show();
	}

	public void ShowOneButtonNormalDialog(String title,String msg,String confrmText,DialogInterface.OnClickListener confrmListener){
		final NormalOneButtonDialog.Builder builder=new NormalOneButtonDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(confrmText,confrmListener);
		builder.create().show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 // Logs the simple class name of each resumed screen and starts the analytics session that
		 // onPause ends.
		 LogUtils.d("testlog", getClass().getSimpleName());
		 MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// In onDestroy the activity already counts as destroyed and LoadingDialog ignores
		// dismiss(), so a finishing or recreated activity drops its loading dialog here.
		if (isFinishing() || isChangingConfigurations())
			dismissLoadingDialog();
	}
	
	@Override
	protected void onDestroy() {
		try{
			// Exceptions from dismissing are caught and logged so that super.onDestroy still runs.
			dismissLoadingDialog();
		}catch (Exception e){
			LogUtils.d("dismissLoadingDialog失败！");
		}

		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The LineDataModel JSON is always stored, but the user only when present, which is why
		// the restore code checks each key for emptiness.
		outState.putString("LineDataModel", LineDataModel.getJsonStr());
		if(PelvoBexApplication.getUser_2()!=null){
			outState.putString("user", new Gson().toJson(PelvoBexApplication.getUser_2()));
		}
		LogUtils.d("onSaveInstanceState");
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if(!TextUtils.isEmpty(savedInstanceState.getString("LineDataModel"))){
			LineDataModel.reSet(savedInstanceState.getString("LineDataModel"));
		}

		if(!TextUtils.isEmpty(savedInstanceState.getString("user"))){
			User user = new User();
			PelvoBexApplication.setUser((User) new Gson().fromJson(savedInstanceState.getString("user"), user.getClass()));
		}
		LogUtils.d("onRestoreInstanceState");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each new touch, the keyboard is hidden when the focused view is an EditText and the
		// touch lies outside it. The event is then dispatched normally in every case.
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			View v= getCurrentFocus();
			if(isHideInput(v, ev)){
				InputUtils.HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Compares the touch point with the EditText's bounds taken from getLocationInWindow. For a
	 * field at left 100, top 200, 300 wide and 50 high, a touch at (150, 220) returns false and
	 * one at (50, 220) returns true. A touch exactly on an edge counts as outside because the
	 * tests are strict. A null view or one that is not an EditText returns false.
	 */
	private boolean isHideInput(View v, MotionEvent ev){
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}
}
