package com.pelvobex.cn.run;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.nio.ByteBuffer;

import standin.server.StandInServer;

/** Starts the servers' stand-in (stubs/standin) for tests and the start command. */
public final class StandIn {
    private StandIn() {
    }

    public static void start() {
        // graphics are loaded here, on the main thread: in Robolectric's NATIVE graphics mode their JNI constants abort
        // the JVM ("Class not found: java/nio/FloatBuffer") when first loaded on a worker thread, such as an image loader's
        // decoding a file; drawing doesn't load them, the first use of an nio buffer (or a file's descriptor) does
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0);
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(4));
        StandInServer.start();
    }
}
