/*
 * Request naming a productId and a payType, with accessors from Lombok.
 */
package com.calroren.core.bean.request;

import lombok.Data;

@Data
public class ChannelOrderDTO {
    private long productId;
    private int payType;
}
