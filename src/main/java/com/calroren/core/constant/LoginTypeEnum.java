package com.calroren.core.constant;

/**
 * Sign-in kinds: the type sent to the server and the provider name for analytics.
 */
public enum LoginTypeEnum {
    PHONE(1, "phone"), WECHAT(2, "wechat"), QQ(3, "qq");

    private final int type;
    private final String desc;

    LoginTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
