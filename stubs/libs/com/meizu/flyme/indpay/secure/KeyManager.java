// Stand-in for the Meizu pay SDK's key store (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.secure;

import android.content.Context;

public class KeyManager {
    /** The SDK's keys live in its native library, which is not here: there is none. */
    public static String clientKey(Context context) {
        return null;
    }

    public static String newTicket(Context context) {
        return null;
    }
}
