/*
 * Server reply whose data is a list of T items.
 */
package com.calroren.core.bean.response;

import lombok.Data;

import java.util.List;

@Data
public class ApiResponse<T> implements IAPIResponse {
    private String code;
    private String msg;
    private List<T> data;
}
