// Stand-in for the Meizu pay SDK's pay session id (vendor SDK, served by no registry).
package com.meizu.pay.base.util;

import java.util.UUID;

public class UUIDUtil {
    public static int sCurTaskId;
    private static String sUUID;

    public static void initUUID() {
        sUUID = UUID.randomUUID().toString();
    }

    public static String getUUID() {
        return sUUID;
    }
}
