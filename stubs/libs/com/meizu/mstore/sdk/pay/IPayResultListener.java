// Stand-in for the Meizu pay SDK's app-store pay callback (vendor SDK, served by no registry).
package com.meizu.mstore.sdk.pay;

public interface IPayResultListener {
    void onFailed(int code, String message);
}
