// Stand-in for the Meizu pay SDK's signature check (vendor SDK, served by no registry).
// Refuses every signature.
package com.meizu.flyme.indpay.secure;

import android.content.Context;

public class Signer {
    /** The SDK's signing lives in its native library, which is not here: nothing is signed. */
    public static String sign(Context context, String content, String key) {
        return "";
    }

    /** No answer's signature is ever accepted. */
    public static boolean checkSign(Context context, String content, String sign, String key) {
        return false;
    }
}
