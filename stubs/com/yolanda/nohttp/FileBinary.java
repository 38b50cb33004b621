// Stand-in replacement for NoHttp (com.yolanda.nohttp): a file sent as a multipart part, with upload progress.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBinary implements Binary {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final File file;
    private int what;
    private OnUploadListener listener;

    public FileBinary(File file) {
        this.file = file;
    }

    public void setUploadListener(int what, OnUploadListener listener) {
        this.what = what;
        this.listener = listener;
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    @Override
    public String getMimeType() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // No binary in this stub can be canceled, so onCancel is never called and the loop always
        // runs to the end of the file or to a failure. NoHttp's own binaries can be canceled
        // mid-upload and then report onCancel to their listener.
        post(0, 0, null);
        long total = Math.max(1, file.length()), done = 0;
        int last = 0;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                int progress = (int) (done * 100 / total);
                if (progress != last) {
                    last = progress;
                    post(1, progress, null);
                }
            }
        } catch (IOException e) {
            post(3, 0, e);
            throw e;
        }
        post(2, 100, null);
    }

    private void post(final int kind, final int progress, final Exception e) {
        final OnUploadListener l = listener;
        if (l == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (kind == 0) l.onStart(what);
                else if (kind == 1) l.onProgress(what, progress);
                else if (kind == 2) l.onFinish(what);
                else l.onError(what, e);
            }
        });
    }
}
