/*
 * A code paired with its name, with accessors from Lombok @Data.
 */
package com.calroren.core.bean.response;

import lombok.Data;

@Data
public class DictionaryVO {
    private String code;
    private String name;
}
