// Stand-in for the Xiaomi game-centre SDK's signed-in account (vendor SDK, served by no registry).
// The stand-in signs nobody in, so it never hands one out.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private String sessionId;
    private String uid;
    private String nickName;
    private String headImg;

    public String getSessionId() { return sessionId; }
    public String getUid() { return uid; }
    public String getNickName() { return nickName; }
    public String getHeadImg() { return headImg; }
}
