/*
 * Wraps a single response value of type T under the field object.
 */
package com.calroren.core.bean.response;

import lombok.Data;

/**
 * 单数据
 */
@Data
public class ObjectVo<T> {
    private T object;
}
