/*
 * Saves the PDF at the intent's "url" extra into the app's external files folder under a new
 * timestamped name. It logs the path on success and the exception message on failure. Requests run
 * one after another on the IntentService worker thread, and nothing is opened or reported back to
 * the caller.
 */
package com.pelvobex.cn.update;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvobex.cn.utils.PelvoBexLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载保险单 PDF（地址在 extra "url"）到应用的外部文件目录
 */
public class DownloadInsurancePDFService extends IntentService {

    public DownloadInsurancePDFService() {
        super("DownloadInsurancePDFService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The millisecond timestamp gives each download its own file name instead of replacing an
        // earlier policy.
        File file = new File(getExternalFilesDir(null), "insurance_" + System.currentTimeMillis() + ".pdf");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Runs even if the copy throws, before the outer catch logs the error.
                connection.disconnect();
            }
            PelvoBexLog.d("保险单已下载：" + file.getAbsolutePath());
        } catch (Exception e) {
            PelvoBexLog.e("保险单下载失败：" + e.getMessage());
        }
    }
}
