/*
 * Stores the last pay type used in its own preference file through HistoryRestorer.
 */
package com.meizu.flyme.indpay.process.base.util;

import android.content.Context;

import com.meizu.pay.base.util.HistoryRestorer;

public class IndPayHistoryRestorer extends HistoryRestorer{

    public static final String KEY_LAST_PAY_TYPE = "last_pay_type";
    public static final String IND_PAY_PREFERENCE_NAME = "IndPayInfoRestoreInfo";

    public IndPayHistoryRestorer(Context context) {
        super(context, IND_PAY_PREFERENCE_NAME);
    }

    public void saveLastPayType(int payType) {
        saveValue(KEY_LAST_PAY_TYPE, payType);
    }

    public int getLastPayType() {
        // Passes -1 as the default, so -1 stands for no saved pay type.
        return getValue(KEY_LAST_PAY_TYPE, -1);
    }
}
