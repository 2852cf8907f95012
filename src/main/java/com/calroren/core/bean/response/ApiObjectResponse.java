/*
 * Server reply whose data is a single object of type T.
 */
package com.calroren.core.bean.response;

import lombok.Data;

@Data
public class ApiObjectResponse<T> implements IAPIResponse {
    private String code;
    private String msg;
    private T data;
}
