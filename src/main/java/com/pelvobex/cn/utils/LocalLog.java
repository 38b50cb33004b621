/*
 * Appends tagged, timestamped log lines to log.txt in a pelvobex folder on external storage. Each
 * call starts its own thread for the file work, so logging never blocks the caller. Lines from
 * calls made close together may therefore land out of order. Nothing is written when external
 * storage is not mounted.
 */
package com.pelvobex.cn.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 把log日志保存到本地
 */

public class LocalLog {
    /**
     * SimpleDateFormat is not thread-safe, so it is used only through the synchronized
     * getSimpleTime.
     */
    private static SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy年MM月dd日_HH:mm:ss_SS");

    public static void output(final String tag, final String log) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    //这个判断 判断是否有SDCard
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelvobex");
                        File mClaimFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelvobex", "log.txt");
                        if (!storageDir.exists()) {
                            // mkdir creates only the final folder level.
                            storageDir.mkdir();
                        }
                        if (!mClaimFile.exists()) {
                            mClaimFile.createNewFile();
                        }
                        FileWriter fileWriter = null;
                        try {
                            // true opens the file in append mode, so earlier entries are kept.
                            fileWriter = new FileWriter(mClaimFile, true);
                        String content = "\n" + getSimpleTime() + "---虫洞网络---:@" + tag + ":" + log;

                            fileWriter.write(content);
                            fileWriter.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // close runs in finally, so the file handle is released even when
                            // writing fails. An IOException from close reaches the outer catch.
                            if (fileWriter != null) {
                                fileWriter.close();
                            }
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Synchronized because several logging threads may format a time at once.
     */
    private static synchronized String getSimpleTime() {
        return mFormatter.format(System.currentTimeMillis());
    }
}
