/*
 * Downloads an image over HTTP with 10-second timeouts and decodes it into a Bitmap, returning
 * null on any I/O failure.
 */
package com.galletix.fx_shopa.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
    /**
     * 下载网络图片（须在子线程调用），失败返回 null
     */
    public static Bitmap getBitmapFromUrl(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream also returns null when the bytes are not a decodable image, so a
                // null result covers both kinds of failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
