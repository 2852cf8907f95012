// Stand-in for the Lebo TV-casting SDK's play request (vendor SDK, served by no registry).
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    private String url;
    private int type;
    private LelinkServiceInfo lelinkServiceInfo;
    private int loopMode;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public LelinkServiceInfo getLelinkServiceInfo() { return lelinkServiceInfo; }
    public void setLelinkServiceInfo(LelinkServiceInfo info) { this.lelinkServiceInfo = info; }
    public int getLoopMode() { return loopMode; }
    public void setLoopMode(int loopMode) { this.loopMode = loopMode; }
}
