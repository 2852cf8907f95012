// Stand-in for the Meizu pay SDK's pay channel of an order (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.request.data;

public class PayChannel {
    public int channel_id;
    public OrderOperationInfo operation_activity_config_detail;
}
