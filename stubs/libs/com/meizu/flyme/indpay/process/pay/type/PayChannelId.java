// Stand-in for the Meizu pay SDK's pay channel ids (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.pay.type;

import android.content.Context;

import com.meizu.flyme.indpay.process.base.request.data.OrderOperationInfo;
import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;

public class PayChannelId {
    /** A known channel id shows under its channel name; an unknown one gives null. */
    public static IndPayDisplayOrderInfo.IndPayOrderPayType getDisplayType(Context context, int channelId,
                                                                          OrderOperationInfo operationInfo) {
        for (IndPayType type : IndPayType.values()) {
            if (type.getChannelId() == channelId) {
                return new IndPayDisplayOrderInfo.IndPayOrderPayType(true, null, type.getThirdPartyType(), null,
                        channelId, operationInfo);
            }
        }
        return null;
    }
}
