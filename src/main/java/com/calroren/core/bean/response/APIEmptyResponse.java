/*
 * Server reply made of only a code and a message, with no data.
 */
package com.calroren.core.bean.response;

import lombok.Data;

@Data
public class APIEmptyResponse implements IAPIResponse {
    private String code;
    private String msg;
}
