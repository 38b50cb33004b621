package com.jalredex.race.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceFileDownloadActivity;

import java.io.File;
import java.util.Locale;

/**
 * Files of the tribe's download folder (RaceFileDownloadActivity.FILE_DOWNLOAD_PATH): where a name
 * is kept, whether it is there, and opening one in an app that shows its type.
 */
public class OpenFiles {

    private OpenFiles() {
    }

    /**
     * The path a file of this name has in the download folder.
     */
    public static String getNewFilePath(String fileName) {
        return RaceFileDownloadActivity.FILE_DOWNLOAD_PATH + File.separator + fileName;
    }

    public static boolean isFileExist(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(getNewFilePath(fileName));
        return file.isFile();
    }

    /**
     * Opens the file with ACTION_VIEW by the MIME type of its suffix (any type when unknown); a
     * toast says so when no app takes it.
     */
    public static void scan(Context context, String fileName, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(fileName));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.toast(context, "没有可以打开此文件的应用");
        }
    }

    private static String getMimeType(String fileName) {
        String type = null;
        int i = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (i >= 0) {
            String suffix = fileName.substring(i + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        }
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }
}
