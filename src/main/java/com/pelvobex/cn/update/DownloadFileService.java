/*
 * Downloads one file per queued intent into the app's downloads folder, then opens it with
 * ACTION_VIEW. The intent is typed as an installer package when the address contains ".apk". The
 * service is registered with the default EventBus for its whole lifetime, so an
 * EventBusDownloadCancel event can set the volatile flag that the copy loop polls. A cancelled or
 * failed download deletes its file, and a failed .apk download also posts EventBusUpdateError.
 */
package com.pelvobex.cn.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.pelvobex.cn.entity.events.EventBusDownloadCancel;
import com.pelvobex.cn.entity.events.EventBusUpdateError;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下载文件（安装包、合同等）到下载目录，下完打开：安装包交给系统安装，其他文件交给能打开它的应用
 */
public class DownloadFileService extends IntentService {

    /**
     * Set from the thread that delivers the event and read on the worker thread. It is reset at
     * the start of each intent so an earlier cancel does not stop the next download.
     */
    private volatile boolean isCancel = false;

    public DownloadFileService() {
        super("DownloadFileService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(EventBusDownloadCancel event) {
        isCancel = true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        isCancel = false;
        // The test looks anywhere in the lowercased address, including the query string.
        boolean isApk = url.toLowerCase().contains(".apk");
        // getExternalFilesDir returns null when external storage is unavailable, so the file then
        // goes to internal storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        // For ".../files/app.apk?v=2" the file is saved as "app.apk". An address with no path
        // segment saves as "download", and an existing file with the same name is overwritten.
        File file = new File(dir, TextUtils.isEmpty(name) ? "download" : name);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 becomes an exception, so the catch block deletes the file
            // and reports the error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("download " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked once per 8 KB chunk, so a cancel takes effect after at most one more
                    // read.
                    if (isCancel) {
                        break;
                    }
                    out.write(buffer, 0, len);
                }
            }
            // A cancel deletes the partial file and skips opening it, without posting an error.
            if (isCancel) {
                file.delete();
                return;
            }
            PelvoBexLog.d("下载完成：" + file.getAbsolutePath());
            Intent open = new Intent(Intent.ACTION_VIEW);
            // Needed because a Service has no activity task of its own to start the viewer in.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            open.setDataAndType(Uri.fromFile(file), isApk ? "application/vnd.android.package-archive" : "*/*");
            startActivity(open);
        } catch (Exception e) {
            PelvoBexLog.e("下载出错：" + e);
            file.delete();
            if (isApk) {
                EventBus.getDefault().post(new EventBusUpdateError());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
