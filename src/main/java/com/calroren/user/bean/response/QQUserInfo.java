package com.calroren.user.bean.response;

import lombok.Data;

/**
 * The QQ user profile read after sign-in.
 */
@Data
public class QQUserInfo {
    private String nickname;
    /** "男" or "女". */
    private String gender;
    private String country;
    private String province;
    private String city;
    private String figureurl_qq_2;
}
