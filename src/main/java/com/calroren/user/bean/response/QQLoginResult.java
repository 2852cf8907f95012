package com.calroren.user.bean.response;

import lombok.Data;

/**
 * The QQ sign-in result (token, its lifetime in seconds, the user's open id).
 */
@Data
public class QQLoginResult {
    private String access_token;
    private long expires_in;
    private String openid;
}
