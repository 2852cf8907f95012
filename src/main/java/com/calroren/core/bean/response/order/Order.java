package com.calroren.core.bean.response.order;

import lombok.Data;

@Data
public class Order {
    private String orderNo;
    /**
     * Signed order the pay SDK takes.
     */
    private String orderInfo;
    private int payType;
}
