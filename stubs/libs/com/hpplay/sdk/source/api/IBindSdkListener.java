// Stand-in for the Lebo TV-casting SDK's bind callback (vendor SDK, served by no registry).
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
