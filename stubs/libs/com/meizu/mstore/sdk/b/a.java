// Stand-in for the Meizu pay SDK's app-store SDK set-up (obfuscated name) (vendor SDK, served by no registry).
package com.meizu.mstore.sdk.b;

import android.app.Application;

public class a {
    public static final a a = new a();

    /** Keeps the application. */
    public void a(Application application) {
        this.application = application;
    }

    private Application application;
}
