/*
 * Fills a single-choice list with payment types, one CheckableListItemView per type. Whether
 * WeChat is installed is checked at construction and again in updateWxState. While WeChat is not
 * installed, WeChat-based types show a not-installed description instead of any operation
 * description. Row enablement comes only from each item's enable field.
 */
package com.meizu.flyme.indpay.process.pay.widget.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.indpay.process.R;
import com.meizu.flyme.indpay.process.base.request.data.OrderOperationInfo;
import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;
import com.meizu.flyme.indpay.process.pay.type.IndPayType;
import com.meizu.weixin_sdk_wrapper.LocalTencentWXComponent;

import java.util.List;

public class ChooseChargeTypeAdapter extends SingleChoiceBaseAdapter<IndPayDisplayOrderInfo.IndPayOrderPayType, CheckableListItemView> {
    public boolean mbIsWXInstall;
    public ChooseChargeTypeAdapter(Context context ,List<IndPayDisplayOrderInfo.IndPayOrderPayType> payTypes) {
        super(context, payTypes);
        mbIsWXInstall = isWeixinInstalled();
    }

    private boolean isWeixinInstalled() {
        // Casts mContext, so the adapter must be created with an Activity.
        LocalTencentWXComponent weixinSdkWrapper= new LocalTencentWXComponent((Activity) mContext);
        return weixinSdkWrapper.isWeixinInstalled();
    }

    @Override
    public CheckableListItemView getViewInstance(Context context) {
        return new CheckableListItemView(context);
    }

    @Override
    public int getDividerPaddingLeft() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.pay_list_image_divider_padding_left);
    }

    @Override
    public int getItemMinHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.payment_charge_type_item_height);
    }

    @Override
    public boolean isEnabled(int position) {
        return mItems.get(position).enable;
    }

    @Override
    public void bindView(int position, CheckableListItemView view) {
        updateView(mContext, position, view);
    }

    /**
     * Description precedence: the pay type's own desc is used first. For WeChat channels without
     * WeChat installed it is replaced by the not-installed text; otherwise a non-empty operation
     * desc replaces it. Labels come only from orderOperationInfo.
     */
    public void updateView(Context context, int pos, CheckableListItemView view) {
        IndPayDisplayOrderInfo.IndPayOrderPayType payType = mItems.get(pos);
        CheckableListItemView.ViewData viewData = new CheckableListItemView.ViewData();
        viewData.title(payType.name).icon(payType.icon).enable(isEnabled(pos));

        if (!TextUtils.isEmpty(payType.desc)) {
            viewData.desc(payType.desc);
        }

        // This local flag only chooses the description; the row's enabled state still comes from
        // isEnabled.
        boolean enable = true;
        // payType.payType must parse as an integer, or Integer.valueOf throws
        // NumberFormatException. Example: "32" matches EXT_TENCENT_WX.
        int payTypeId = Integer.valueOf(payType.payType);
        if ((payTypeId == IndPayType.EXT_TENCENT_WX.getChannelId()
                || payTypeId == IndPayType.EXT_NOWPAY_WX.getChannelId()
                || payTypeId == IndPayType.EXT_H5_WX.getChannelId())
                && !mbIsWXInstall) {
            enable = false;
            viewData.desc(context.getString(R.string.app_uninstall));
        }
        OrderOperationInfo infoData = payType.orderOperationInfo;
        if(infoData != null) {
            if(infoData.labels != null && infoData.labels.size() > 0) {
                viewData.labels(infoData.labels);
            }
            if(enable && !TextUtils.isEmpty(infoData.desc)) {
                viewData.desc(infoData.desc);
            }
        }

        view.updateView(viewData);
        view.setEnabled(isEnabled(pos));
    }

    /**
     * Re-checks installation and redraws the rows only when the result has changed.
     */
    public void updateWxState() {
        boolean result = isWeixinInstalled();
        if (mbIsWXInstall != result) {
            mbIsWXInstall = result;
            notifyDataSetChanged();
        }
    }
}
