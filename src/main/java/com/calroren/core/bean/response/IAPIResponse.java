/*
 * Implementers expose a status code and a message, both as strings.
 */
package com.calroren.core.bean.response;

/**
 * 通用接口返回
 */

public interface IAPIResponse {
    String getMsg();
    String getCode();
}
