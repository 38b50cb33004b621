// Stand-in replacement for advancedluban (me.shaohui.advancedluban): compresses one image on a worker thread —
// scaled to fit the maximum width and height, then saved as JPEG at falling quality until it is within the maximum
// size in KB — into the app's cache folder. Written from this app's calls; every gear uses these limits.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final File cacheDir;
    private final File file;
    private int maxSize;
    private int maxWidth;
    private int maxHeight;
    private int gear;

    private Luban(Context context, File file) {
        this.cacheDir = new File(context.getCacheDir(), "luban");
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** Largest result in KB; 0 keeps the first quality. */
    public Luban setMaxSize(int maxSizeKb) {
        this.maxSize = maxSizeKb;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compressNow();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Throwable e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "Luban").start();
    }

    private File compressNow() throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + file);
        float scale = 1f;
        if (maxWidth > 0) scale = Math.min(scale, maxWidth / (float) bounds.outWidth);
        if (maxHeight > 0) scale = Math.min(scale, maxHeight / (float) bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= bounds.outWidth * scale
                && bounds.outHeight / (options.inSampleSize * 2) >= bounds.outHeight * scale) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("cannot decode " + file);
        int w = Math.max(1, Math.round(bounds.outWidth * scale));
        int h = Math.max(1, Math.round(bounds.outHeight * scale));
        if (bitmap.getWidth() > w || bitmap.getHeight() > h) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSize > 0 && bytes.size() / 1024 > maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        if (!cacheDir.exists() && !cacheDir.mkdirs()) throw new IOException("cannot create " + cacheDir);
        File out = new File(cacheDir, System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bytes.writeTo(fos);
        } finally {
            fos.close();
        }
        return out;
    }
}
