// Stand-in for the Meizu pay SDK's order shown by the cashier (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.pay;

import com.meizu.flyme.indpay.process.base.request.data.OrderOperationInfo;

import java.util.ArrayList;
import java.util.List;

public class IndPayDisplayOrderInfo {
    public String subject;
    public String total_fee;
    public List<IndPayOrderPayType> payTypes = new ArrayList<>();
    public int displayCount;
    public int defaultIndex;

    public static class IndPayOrderPayType {
        public boolean enable;
        public String icon;
        public String name;
        public String desc;
        public String payType;
        public OrderOperationInfo orderOperationInfo;

        public IndPayOrderPayType(boolean enable, String icon, String name, String desc, int payType,
                                  OrderOperationInfo orderOperationInfo) {
            this.enable = enable;
            this.icon = icon;
            this.name = name;
            this.desc = desc;
            this.payType = String.valueOf(payType);
            this.orderOperationInfo = orderOperationInfo;
        }
    }
}
