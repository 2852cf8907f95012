package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class OrderDTO {
    /**
     * OrderType ordinal: 1 WeChat, 2 Alipay.
     */
    private int payType;
    private long productId;
}
