/*
 * Hosts a UnionPay payment for one transaction number and reports its outcome at most once through
 * a MzThirdPartyPayResponse taken from the launching Intent. onCreate reads the extras and builds
 * a helper, and the helper's result arrives through onActivityResult. Each of the helper's three
 * callbacks delivers to the response, clears it and finishes. Clearing the field after the first
 * delivery lets onDestroy tell whether anything was reported. If nothing was, it sends a
 * null-message error, which UnionpayClient reads as a cancel.
 */
package com.meizu.unionpay_sdk_wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.pay_base_channel.BaseThirdPartyActivity;

public class UnionPayBridgeActivity extends BaseThirdPartyActivity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_RESPONSE = "response";

    public String mTn;
    public MzThirdPartyPayResponse mResponse;
    public UnionPayComponentHelper mUnionPayHelper;

    /**
     * The Intent is built against context but started from activity. Any exception is printed and
     * dropped, so a failed launch produces no callback to response.
     */
    public static final void startUnionPayActivity(Activity activity, Context context, String tn, MzThirdPartyPayResponse response) {
        try {
            Intent intent = new Intent(context, UnionPayBridgeActivity.class);
            intent.putExtra(EXTRA_TN, tn);
            intent.putExtra(EXTRA_RESPONSE, response);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            mTn = intent.getStringExtra(EXTRA_TN);
            mResponse = intent.getParcelableExtra(EXTRA_RESPONSE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mUnionPayHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.lockOrientation(this);

        // Must run before the helper is built and startPay is called, because an empty tn makes
        // startPay call onError at once, and that path needs mResponse already set.
        initParams();

        mUnionPayHelper = new UnionPayComponentHelper(this) {
            @Override
            public void onError(String errorMsg) {
                if (mResponse != null) {
                    mResponse.onError(0, errorMsg);
                    mResponse = null;
                }

                finish();
            }

            @Override
            public void onSuccess(String successMsg) {
                if (mResponse != null) {
                    mResponse.onResult(null);
                    mResponse = null;
                }

                finish();
            }

            @Override
            public void onCanceled() {
                if (mResponse != null) {
                    mResponse.onError(0, null);
                    mResponse = null;
                }

                finish();
            }
        };

        mUnionPayHelper.startPay(mTn);
    }

    @Override
    public void onDestroy() {
        if (mResponse != null) {
            mResponse.onError(0, null);
            mResponse = null;
        }

        super.onDestroy();
    }

}
