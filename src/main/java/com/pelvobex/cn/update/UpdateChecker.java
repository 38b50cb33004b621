/*
 * Both entry points refuse a null context with a log line and otherwise run a new CheckUpdateTask,
 * differing only in the two extra constructor arguments they pass.
 */
package com.pelvobex.cn.update;

import android.content.Context;
import android.util.Log;

public class UpdateChecker {
	/**
	 * 使用对话框提示升级
	 * 
	 * @param context			Activity的Context
	 */
	public static void checkForDialog(Context context) {
		if (context != null) {
			new CheckUpdateTask(context, 1, true).execute();
		} else {
			Log.e("UpdateChecker", "The arg context is null");
		}
	}
	
	/**
	 * 使用状态栏提示升级
	 * 
	 * @param context			Activity的Context
	 */
	public static void checkForNotification(Context context) {
		if (context != null) {
			new CheckUpdateTask(context, 2, false).execute();
		} else {
			Log.e("UpdateChecker", "The arg context is null");
		}
	}
}
