/*
 * Starts a share of the entity from the current activity, mapping WX to flag 1, WX_FRIENDS to flag
 * 2 and every other type, QQ and UNKNOWN included, to the default flag 8.
 */
package com.calroren.core.utils.share;

import com.calroren.core.utils.UActivityManager;
import com.calroren.share.bean.ShareEntity;
import com.calroren.share.util.ShareUtil;

public class ShareAction {

    public static void share(ShareType type, ShareEntity entity){
        int flag = 8;
        switch (type){
            case WX:
                flag = 1;
                break;
            case WX_FRIENDS:
                flag = 2;
                break;
            default:
                break;
        }
        ShareUtil.startShare(UActivityManager.getInstance().getCurrentActivity(), flag, entity, 20112);
    }
}
