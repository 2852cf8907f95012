/*
 * Converts between Bitmap and Base64 text: encoding compresses the bitmap to JPEG at quality 100
 * and Base64-encodes the bytes without line breaks, while decoding reverses the Base64 and lets
 * BitmapFactory build a bitmap.
 */
package com.calroren.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64BitmapUtil {

    /**
     * bitmap转成字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Stays null when the bitmap is null or the stream throws an IOException, so callers must
        // handle a null result.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 转成bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.DEFAULT also accepts the NO_WRAP output of bitmapToBase64. BitmapFactory returns
        // null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory
                .decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }
}
