/*
 * Converts byte arrays to lowercase two-digit hex strings and back again.
 */
package com.meizu.flyme.indpay.storage;

public class FormatUtil {


    public static String bytes2HexStr(byte[] b) {
        if (null == b || b.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Pads values below 0x10 so each byte takes exactly two characters, so 0x0a gives "0a"
            // and not "a".
            if ((b[i] & 0xff) < 0x10) {
                sb.append("0");
            }
            sb.append(Long.toHexString(b[i] & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStr2Bytes(String hexSrc) {
        if (hexSrc.length() < 1) {
            return null;
        }
        // An odd-length string drops its last character, a non-hex character throws
        // NumberFormatException, and null input throws because its length is read.
        byte[] encrypted = new byte[hexSrc.length() / 2];
        for (int i = 0; i < hexSrc.length() / 2; i++) {
            int high = Integer.parseInt(hexSrc.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexSrc.substring(i * 2 + 1, i * 2 + 2), 16);
            // For example, "ff" gives 15*16+15 = 255, which is cast to the byte -1.
            encrypted[i] = (byte) (high * 16 + low);
        }

        return encrypted;
    }
}
