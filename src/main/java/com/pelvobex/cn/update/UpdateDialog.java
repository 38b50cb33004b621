/*
 * Shows the app-update prompts and starts DownloadFileService with the chosen URL. show stores the
 * URL in the static mDownloadUrl, which downloadError later reuses for its retry button, so
 * downloadError does nothing until show has run once. With isForce equal to 1, cancelling opens a
 * second prompt whose refusal finishes the activity, and the download button leaves the first
 * dialog up. Every path that starts a download also sets isDownLoading and shows a toast.
 */
package com.pelvobex.cn.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.events.EventBusDownloadCancel;
import com.pelvobex.cn.ui.dialog.UpdateAppDialog;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class UpdateDialog {

	/**
	 * Written by show and read by the retry and forced paths; being static, it holds the URL from
	 * the most recent show call.
	 */
	private static String mDownloadUrl;

	/**
	 * Set true whenever a download is started from one of these dialogs.
	 */
	private static boolean isDownLoading = false;

	public static void show(final Activity context, String content,
			final int isForce, String downloadUrl) {
		// Stored before the validity check, so even a call against a finishing activity updates
		// the URL used for retries.
		mDownloadUrl = downloadUrl;
		if (!isContextValid(context)) {
			return;
		}

		if(TextUtils.isEmpty(content)){
			content="修复部分Bug。";
		}
		final DialogInterface.OnClickListener download = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				goToDownload(context,mDownloadUrl);
				isDownLoading=true;
				Utils.toast(context, "已经开始下载,请稍等...");
				// For a non-forced update the dialog closes once the download starts; a forced one
				// stays open.
				if(isForce!=1){
					dialog.dismiss();
				}
			}
		};
		UpdateAppDialog.Builder builder = new UpdateAppDialog.Builder(context);
		builder.setTitle(R.string.android_auto_update_dialog_title);
		builder.setMessage(content)
				.setPositiveButton(
						R.string.android_auto_update_dialog_btn_download,
						download)
				.setNegativeButton(
						R.string.android_auto_update_dialog_btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							    dialog.dismiss();
								// Declining a forced update does not end here: a second prompt
								// asks again and can finish the activity.
								if (isForce == 1) {
									forcedUpdateDialog(context, mDownloadUrl);
								}

							}
						});
		final UpdateAppDialog dialog = builder.create();
		dialog.show();
		if (isForce == 1) {
			// An AlertDialog closes itself after a button's listener has run; the forced update's
			// dialog stays up after download is tapped, so its button calls the listener itself.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					download.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
		}
	}

	public static void downloadError(final Activity context, String text, final boolean isCancel){
		if (!isContextValid(context) || mDownloadUrl == null) {

			return;
		}
		

		UpdateAppDialog.Builder builder = new UpdateAppDialog.Builder(context);
		builder.setTitle("提示");
		builder.setGravity(Gravity.CENTER);
		builder.setMessage(text)
				.setPositiveButton(
						"重新下载",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								int delay = 0;
								// When the earlier download was cancelled, the cancel event is
								// posted first and the restart waits 1500 ms; otherwise the
								// restart is posted with no delay.
								if (isCancel) {
									delay = 1500;
									EventBus.getDefault().post(new EventBusDownloadCancel());
								}
								isDownLoading=true;
								Utils.toast(context, "已经开始下载,请稍等...");
								dialog.dismiss();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										goToDownload(context,mDownloadUrl);
									}
								},delay);

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		builder.create().show();
	}

	private static void forcedUpdateDialog(final Activity context,
			final String downloadUrl) {
		UpdateAppDialog.Builder builder = new UpdateAppDialog.Builder(context);
		builder.setTitle("发现新版本");
		builder.setMessage(
				"亲，我们用心做的新版功能更丰富，真的不更新吗？？若不更新，APP将自动退出... ")
				.setPositiveButton("残忍拒绝",
						new DialogInterface.OnClickListener() {
							// In this prompt the positive button is the refusal, and it finishes
							// the calling activity.
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								context.finish();
							}
						})
				.setNegativeButton("立即下载",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								goToDownload(context, downloadUrl);
								isDownLoading=true;
								Utils.toast(context, "已经开始下载,请稍等...");
							}
						});
		builder.create().show();
	}

	/**
	 * 判断context是否为未结束的Activity
	 */
	private static boolean isContextValid(Context context) {
		// A null context or a non-Activity context also counts as invalid, since instanceof fails
		// for both.
		return context instanceof Activity && !((Activity) context).isFinishing();
	}
	private static void goToDownload(Context context, String downloadUrl) {
		PelvoBexLog.d("新版本Apk下载地址：" + downloadUrl);
		// The intent targets DownloadFileService through the application context and carries the
		// URL as the "url" extra.
		Intent intent = new Intent(context.getApplicationContext(),
				DownloadFileService.class);
		intent.putExtra("url", downloadUrl);
		context.startService(intent);

	}
}
