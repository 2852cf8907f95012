/*
 * Request body with openId, nickName and avatar; Lombok @Data writes the accessors.
 */
package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class ChannelLoginDTO {
    private String openId;
    private String nickName;
    private String avatar;
}
