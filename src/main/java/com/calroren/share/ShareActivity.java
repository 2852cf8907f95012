/*
 * Runs a share as soon as the activity is created, then finishes at once with a status. onCreate
 * reads the ShareEntity extra, picks the WeChat or QQ helper by channel, and turns the helper's
 * boolean into STATUS_SENT or STATUS_FAILED. Each helper builds either a picture-only share from
 * imgUrl or a link share from title, content, url and cover.
 */
package com.calroren.share;

import android.os.Bundle;

import com.calroren.share.bean.ShareEntity;
import com.calroren.share.util.ShareUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Hands the entity of the intent to WeChat (channel 1 chat, 2 moments) or QQ and returns whether
 * it was sent.
 */
public class ShareActivity extends ShareBaseActivity {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareEntity entity = (ShareEntity) getIntent().getSerializableExtra("extra_share_entity");
        // Without an entity nothing is handed to either SDK, and the activity ends here with
        // STATUS_FAILED.
        if (entity == null) {
            finishWithResult(channel, ShareUtil.STATUS_FAILED);
            return;
        }
        // Example: channel 1 calls shareWeChat(entity, true) for a chat, channel 2 calls
        // shareWeChat(entity, false) for moments, and channel 0 or 3 goes to shareQQ.
        boolean sent = channel == 1 || channel == 2 ? shareWeChat(entity, channel == 1) : shareQQ(entity);
        finishWithResult(channel, sent ? ShareUtil.STATUS_SENT : ShareUtil.STATUS_FAILED);
    }

    private boolean shareWeChat(ShareEntity entity, boolean toChat) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        // registerApp binds the API object to the app id before any request is sent. The false
        // passed to createWXAPI turns off the signature check.
        api.registerApp(WECHAT_APP_ID);
        WXMediaMessage msg = new WXMediaMessage();
        // A big-image share carries only the picture, so title and description are set only for a
        // web page.
        if (entity.isShareBigImg()) {
            WXImageObject image = new WXImageObject();
            image.imagePath = entity.getImgUrl();
            msg.mediaObject = image;
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = entity.getUrl();
            msg.mediaObject = page;
            msg.title = entity.getTitle();
            msg.description = entity.getContent();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction tag.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toChat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The share status is whatever sendReq returns.
        return api.sendReq(req);
    }

    private boolean shareQQ(ShareEntity entity) {
        Bundle params = new Bundle();
        // The image type puts imgUrl under the local-path key. The default type sends a link card
        // that uses imgUrl as its image url.
        if (entity.isShareBigImg()) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, entity.getImgUrl());
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        } else {
            params.putString(QQShare.SHARE_TO_QQ_TITLE, entity.getTitle());
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, entity.getContent());
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, entity.getUrl());
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, entity.getImgUrl());
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        }
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        // When no Tencent instance is created, nothing is sent and the caller gets STATUS_FAILED.
        if (tencent == null) return false;
        // The listener's callbacks are empty, so completion, error or cancel in QQ is not reported
        // back.
        tencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
        // True only means shareToQQ was called. The activity finishes with STATUS_SENT without
        // waiting for the listener.
        return true;
    }
}
