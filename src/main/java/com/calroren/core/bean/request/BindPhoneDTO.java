/*
 * Request body with tel and code fields; Lombok @Data writes its accessors.
 */
package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class BindPhoneDTO {
    private String tel;
    private String code;
}
