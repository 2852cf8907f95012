// Stand-in for the TalkingData analytics SDK's TCAgent (vendor SDK, served by no registry).
// Nothing is reported anywhere.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
    }
}
