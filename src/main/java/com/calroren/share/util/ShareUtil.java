package com.calroren.share.util;

import android.app.Activity;
import android.content.Intent;

import com.calroren.share.ShareActivity;
import com.calroren.share.bean.ShareEntity;

/**
 * Starts a share. channel: 1 WeChat chat, 2 WeChat moments, any other QQ. The result comes back to
 * the activity's onActivityResult with requestCode.
 */
public class ShareUtil {
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;

    public static void startShare(Activity activity, int channel, ShareEntity entity, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("extra_show_channel", channel);
        intent.putExtra("extra_share_entity", entity);
        activity.startActivityForResult(intent, requestCode);
    }
}
