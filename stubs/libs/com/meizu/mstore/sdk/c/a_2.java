// Stand-in for the Meizu pay SDK's app-store SDK debug flag (obfuscated name) (vendor SDK, served by no registry).
package com.meizu.mstore.sdk.c;

public class a_2 {
    public static final a_2 a = new a_2();

    private boolean debug;

    public void a(boolean debug) {
        this.debug = debug;
    }
}
