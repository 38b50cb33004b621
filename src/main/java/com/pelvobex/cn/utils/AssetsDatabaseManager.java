/*
 * Copies a database bundled in assets into the app's database directory when it is first needed.
 * initManager keeps only the application context. copyDatabase uses the same name for the asset
 * and for the target database file.
 */
package com.pelvobex.cn.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 里自带的数据库拷贝到应用的数据库目录（xUtils 的 DaoConfig 默认打开的位置）
 */
public class AssetsDatabaseManager {

    /**
     * The application context from initManager, so holding it does not keep an Activity alive.
     */
    private Context context;

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    public static AssetsDatabaseManager initManager(Context context) {
        return new AssetsDatabaseManager(context.getApplicationContext());
    }

    /**
     * Copies only when the database file is not there yet, so a database the app has written
     * is never overwritten. Returns whether the file exists afterwards.
     */
    public boolean copyDatabase(String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        if (dbFile.exists()) {
            return true;
        }
        // The database directory may not exist on a fresh install, and FileOutputStream cannot
        // create missing parent folders.
        dbFile.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(dbName);
            out = new FileOutputStream(dbFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            PelvoBexLog.e("copyDatabase " + dbName + " : " + e.getMessage());
            if (out != null) {
                // Deletes only when the output was opened, so a failed copy does not leave a
                // half-written file that the exists check would later accept as a finished
                // database.
                dbFile.delete();
            }
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
