/*
 * Base activity for share screens that reads the target channel from the launching intent and
 * returns channel and share status as its result.
 */
package com.calroren.share;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class ShareBaseActivity extends FragmentActivity {

    protected int channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent the activity finishes at once, before initChannel reads any extras.
        if (getIntent() == null) {
            finish();
            return;
        }
        initChannel();
    }

    /**
     * 解析channel值
     */
    protected void initChannel() {
        try {
            // A missing extra gives -1; if reading throws, channel keeps its field default of 0.
            channel = getIntent().getIntExtra("extra_show_channel", -1);
        } catch (Exception e) {
        }
    }

    /**
     * 返回参数
     *
     * @param channel    当前平台
     * @param shareStats 状态
     */
    public void finishWithResult(int channel, int shareStats) {
        Intent intent = new Intent();
        intent.putExtra("extra_show_channel", channel);
        intent.putExtra("extra_share_status", shareStats);
        // RESULT_OK is set whatever shareStats holds, so callers read the outcome from the status
        // extra.
        setResult(RESULT_OK, intent);
        finish();
    }
}
