/*
 * Converts strings to and from an encrypted hex form using the native encrypt and decrypt routines
 * from the ind-pay-secure library, which is loaded when the class is first initialized. Text is
 * UTF-8 encoded before encryption, and the cipher bytes are stored as lowercase hex through
 * FormatUtil.
 */
package com.meizu.flyme.indpay.secure;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.indpay.storage.FormatUtil;

public class Encryption {
    static {
        System.loadLibrary("ind-pay-secure");
    }

    public static native byte[] encrypt(Context ctx, byte[] data);

    public static native byte[] decrypt(Context ctx, byte[] data);

    public static String encrypt2str(Context ctx, String content) {
        // Null or empty input is returned unchanged, so empty strings are never encrypted.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            byte[] resultByte = encrypt(ctx, content.getBytes("UTF-8"));
            // A null or empty native result, or any exception, yields null instead of throwing.
            if (resultByte != null && resultByte.length > 0) {
                return FormatUtil.bytes2HexStr(resultByte);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static String decrypt2str(Context ctx, String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            // Input is expected to be hex as produced by encrypt2str; malformed hex throws, and
            // the exception is turned into null.
            byte[] resultByte = decrypt(ctx, FormatUtil.hexStr2Bytes(content));
            if (resultByte != null && resultByte.length > 0) {
                return new String(resultByte, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
