// Stand-in for the Meizu pay SDK's MD5 helper (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.util;

import java.security.MessageDigest;

public class MD5Util {
    /** Lower-case hex MD5 of the string's bytes in the charset; null when that fails. */
    public static String MD5Encode(String s, String charset) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(charset))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
