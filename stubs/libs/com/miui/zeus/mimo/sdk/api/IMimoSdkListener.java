// Stand-in for the Xiaomi Mimo ad SDK's init callback (vendor SDK, served by no registry).
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
