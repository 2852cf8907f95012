/*
 * Converts between Bitmap images and Base64 text: one method encodes a bitmap as full-quality JPEG
 * and then Base64, the other removes an optional data-URI header and decodes the text back into a
 * Bitmap.
 */
package com.calroren.more.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片与base64转换工具类
 */
public class Base64BitmapUtil {
    //将Bitmap转换成base64字符串
    public  static String bitmapToBase64(Bitmap bitmap) {
        // Stays null when the bitmap is null or writing fails, so callers must handle a null
        // result.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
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

    //将base64转换成Bitmap图片
    public  static Bitmap base64ToBitmap(String string){
        //将字符串转换成Bitmap类型
        if(string.startsWith("data:image")){
            // For "data:image/png;base64,AAAA", splitting on commas keeps only "AAAA", the payload
            // after the first comma.
            string = string.split(",")[1];
        }
        byte[] bitmapArray;
        bitmapArray = Base64.decode(string, Base64.DEFAULT);

        // decodeByteArray returns null when the bytes are not a supported image.
        return BitmapFactory.decodeByteArray(bitmapArray,0,bitmapArray.length);
    }

}
