/*
 * Request body with a single avatar field; Lombok @Data writes its accessors.
 */
package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class AvatarDTO {
    private String avatar;
}
