package com.pelvobex.cn.run;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import standin.server.StandInServer;

/** Starts the servers' stand-in (stubs/standin) for tests and the start command. */
public final class StandIn {
    private StandIn() {
    }

    public static void start() {
        // graphics are loaded here, on the main thread: in Robolectric's NATIVE graphics mode their JNI constants abort
        // the JVM ("Class not found: java/nio/FloatBuffer") when first loaded on a worker thread, such as an image loader's
        new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).drawColor(0);
        StandInServer.start();
    }
}
