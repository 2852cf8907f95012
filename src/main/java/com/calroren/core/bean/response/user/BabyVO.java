/*
 * Child profile with avatar, nickname, birthday and sex; Lombok @Data generates the accessors.
 */
package com.calroren.core.bean.response.user;

import lombok.Data;

@Data
public class BabyVO {
    private String avatar;
    private String nickName;
    /**
     * y-M-d
     */
    private String birthday;
    /**
     * 0 unset, 1 boy, 2 girl.
     */
    private int sex;
}
