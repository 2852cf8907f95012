/*
 * Login request body with Lombok accessors. sex is a double, so Gson, which the Retrofit setup
 * uses, sends a value of 1 as 1.0.
 */
package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class UserLoginDTO {
    private int type;
    private String tel;
    private String code;
    private String nickName;
    private String openId;
    private String city;
    private String country;
    private String province;
    private String avatar;
    /**
     * 1 male, 2 female.
     */
    private double sex;
}
