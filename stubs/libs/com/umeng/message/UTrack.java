// Stand-in for Umeng push's UTrack callback type (com.umeng.umsdk:push; see
// com.umeng.commonsdk.UMConfigure for why the served AAR is not used).
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
