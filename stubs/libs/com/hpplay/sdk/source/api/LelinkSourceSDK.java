// Stand-in for the Lebo TV-casting SDK's entry (vendor SDK, served by no registry).
// Binding succeeds; browsing finds no device, so nothing is ever cast.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {
    /** The SDK's browse result code for a finished search. */
    static final int BROWSE_SUCCESS = 1;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private IBrowseListener browseListener;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void bindSdk(Context context, String appId, String appSecret, IBindSdkListener listener) {
        if (listener != null) listener.onBindCallback(true);
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
    }

    public void startBrowse() {
        if (browseListener != null) browseListener.onBrowse(BROWSE_SUCCESS, new ArrayList<LelinkServiceInfo>());
    }

    /** Browsing answers at once, so there is no search left to stop. */
    public void stopBrowse() {
    }

    /** No device is ever found, so there is nothing to play on, stop or disconnect. */
    public void startPlayMedia(LelinkPlayerInfo info) {
    }

    public void stopPlay() {
    }

    public void disConnect(LelinkServiceInfo info) {
    }
}
