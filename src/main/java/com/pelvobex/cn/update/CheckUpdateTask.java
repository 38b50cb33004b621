/*
 * Checks whether the installed version needs an update. An optional progress dialog appears first,
 * and the background step downloads the version JSON as one string. The UI-thread step then parses
 * that string and compares each entry with the current version name. On the first match it either
 * posts a notification that starts DownloadFileService with the download address, or shows
 * UpdateDialog when the context is an Activity.
 */
package com.pelvobex.cn.update;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.user.VersionVoV2;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.Tags;
import com.jalredex.chat.utils.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取版本文件，当前版本需要更新时用对话框（type 1）或通知栏（type 2）提示
 */
class CheckUpdateTask extends AsyncTask<Void, Void, String> {
    private Context mContext;
    /**
     * The value 2 selects the notification. Any other value selects the dialog, which is shown
     * only when mContext is an Activity.
     */
    private int mType;
    private boolean mShowProgressDialog;
    /**
     * Created only when mShowProgressDialog is set, so onPostExecute checks it for null before
     * dismissing it.
     */
    private ProgressDialog dialog;

    CheckUpdateTask(Context context, int type, boolean showProgressDialog) {
        this.mContext = context;
        this.mType = type;
        this.mShowProgressDialog = showProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (mShowProgressDialog) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("正在检查更新...");
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... args) {
        HttpURLConnection connection = null;
        try {
            // Any failure here is caught below and becomes a null result, including an error
            // status that makes getInputStream throw.
            connection = (HttpURLConnection) new URL(Tags.getWebServerUrl() + "/pelvobex_data/app_data/androidData.json").openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Reads the whole body into memory in 4 KB chunks, then decodes it as UTF-8.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            PelvoBexLog.e("CheckUpdateTask:" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // An empty or null body skips parsing. A null parse result, or one without isUpdateList,
        // ends with no prompt.
        VersionVoV2 version = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, VersionVoV2.class);
        if (version == null || version.isUpdateList == null) {
            return;
        }
        String curVerName = AppUtils.getVersionName(mContext);
        for (String updateStr : version.isUpdateList) {
            // Each entry is expected as "versionName,flag", and an entry with any other number of
            // fields is ignored. For example, "2.3.0,1" matches an installed 2.3.0 and passes 1 to
            // the dialog, while any second field other than "1" passes 0.
            String[] strings = updateStr == null ? new String[0] : updateStr.split(",");
            if (strings.length == 2 && TextUtils.equals(curVerName, strings[0])) {
                String url = version.url;
                if (mType == 2) {
                    showNotification(version.updateMsg, url);
                } else if (mContext instanceof Activity) {
                    UpdateDialog.show((Activity) mContext, version.updateMsg, "1".equals(strings[1]) ? 1 : 0, url);
                }
                // Stops at the first matching entry, so only one prompt is shown even if the list
                // repeats the version.
                return;
            }
        }
    }

    private void showNotification(String content, String apkUrl) {
        Intent intent = new Intent(mContext, DownloadFileService.class);
        intent.putExtra("url", apkUrl);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its url
        // extra on each call.
        PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(mContext.getString(R.string.android_auto_update_dialog_title))
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notification id 0, a later check replaces the earlier notification instead of
        // adding a second one.
        manager.notify(0, builder.build());
    }
}
