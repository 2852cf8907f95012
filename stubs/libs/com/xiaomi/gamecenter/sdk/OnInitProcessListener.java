// Stand-in for the Xiaomi game-centre SDK's init callback (vendor SDK, served by no registry).
package com.xiaomi.gamecenter.sdk;

public interface OnInitProcessListener {
    void finishInitProcess(int code, String message);
}
