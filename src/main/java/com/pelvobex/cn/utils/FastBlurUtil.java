/*
 * Fetches an image over HTTP with ten-second connect and read timeouts, decodes it, and passes it
 * to the blur routine in com.pelvobex.tribe.weekend.util along with scale. Any exception, or a
 * body that does not decode, ends in null. The connection is disconnected in the finally block.
 */
package com.pelvobex.cn.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取网络图片并做模糊（行程页的背景）
 */
public class FastBlurUtil {

    /**
     * 下载 url 的图片，缩小到 1/scale 后模糊；取不到图片时返回 null。在子线程调用
     */
    public static Bitmap GetUrlBitmap(String url, int scale) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data that is not an image, and that case is
                // handled here so null is never passed to the blur routine.
                if (bitmap == null) {
                    return null;
                }
                return com.pelvobex.tribe.weekend.util.FastBlurUtil.toBlur(bitmap, scale);
            }
        } catch (Exception e) {
            PelvoBexLog.e("GetUrlBitmap:" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
