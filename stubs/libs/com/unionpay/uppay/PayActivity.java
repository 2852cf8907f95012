// Stand-in for the UnionPay payment plugin's pay screen (vendor SDK, served by no registry).
// No payment is made: it answers "cancel" in the SDK's "pay_result" extra and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
