/*
 * Converts a parsed order into the display model the pay screen uses. Only the subject, the fee
 * and the supported channels are carried over; the signing fields and trade number stay on this
 * object. @Keep stops code shrinking from removing or renaming the class and its fields.
 */
package com.meizu.flyme.indpay.process.base.request.data;

import android.content.Context;

import androidx.annotation.Keep;

import com.meizu.flyme.indpay.log.Loger;
import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;
import com.meizu.flyme.indpay.process.pay.type.PayChannelId;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OrderInfo {
    public String subject;
    public String sign;
    public String sign_nonce;
    public String total_fee;
    public List<PayChannel> support_pay_channels;
    public String trade_no;


    public IndPayDisplayOrderInfo toDisplayOrder(Context context) {
        IndPayDisplayOrderInfo info = new IndPayDisplayOrderInfo();
        info.subject = this.subject;
        info.total_fee = this.total_fee;

        // payTypes is always a new list, so a null or empty channel list gives an empty list
        // rather than null.
        info.payTypes = new ArrayList<>();
        if(this.support_pay_channels != null && this.support_pay_channels.size() > 0) {
            for (PayChannel payChannel : this.support_pay_channels) {
                IndPayDisplayOrderInfo.IndPayOrderPayType type = PayChannelId.getDisplayType(context, payChannel.channel_id, payChannel.operation_activity_config_detail);
                // A channel that PayChannelId cannot map is logged and dropped, so payTypes can be
                // shorter than support_pay_channels.
                if(type != null) {
                    info.payTypes.add(type);
                } else {
                    Loger.e("unknown channel id : " + payChannel.channel_id);
                }
            }
        }

        return info;
    }
}
