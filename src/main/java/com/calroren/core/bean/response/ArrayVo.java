/*
 * Wraps a list response under the field name object.
 */
package com.calroren.core.bean.response;

import java.util.List;

import lombok.Data;

/**
 * 多数据
 */
@Data
public class ArrayVo<T> {
    private List<T> object;
}
