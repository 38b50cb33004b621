/*
 * Deletes the WebView's on-disk caches by walking four folders under the app's cache directory and
 * its app_webview directory. The number returned counts only the files removed; emptied folders
 * are deleted too but are not counted.
 */
package com.jalredex.chat.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存.
 */
public class DataCleanUtils {

    /**
     * Deletes the WebView's cached files (the cache dir's WebView folders and app_webview's
     * caches) and returns how many files went.
     */
    public static int clearWebViewCacheNew(Context context) {
        int num = 0;
        num += deleteFiles(new File(context.getCacheDir(), "org.chromium.android_webview"));
        num += deleteFiles(new File(context.getCacheDir(), "webviewCache"));
        File appWebview = context.getDir("webview", Context.MODE_PRIVATE);
        num += deleteFiles(new File(appWebview, "Cache"));
        num += deleteFiles(new File(appWebview, "Default/HTTP Cache"));
        return num;
    }

    /**
     * Recurses depth-first, so a folder is emptied before its own delete is tried, because
     * deleting a non-empty folder fails. A missing path, or one that is not a folder, lists as
     * null and counts 0.
     */
    private static int deleteFiles(File dir) {
        int num = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File f : files) {
            if (f.isDirectory()) {
                num += deleteFiles(f);
                f.delete();
            } else if (f.delete()) {
                num++;
            }
        }
        return num;
    }
}
