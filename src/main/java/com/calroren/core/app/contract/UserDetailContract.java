/*
 * The presenter reads the baby info, saves avatar, nickname, sex and birthday, and sends an avatar
 * as base64 text. The view renders the info, shows the avatar url and moves on with next.
 */
package com.calroren.core.app.contract;

import com.calroren.core.app.base.BaseView;
import com.calroren.core.bean.response.user.BabyVO;

public interface UserDetailContract {
    interface View extends BaseView {
        void renderBabyInfo(BabyVO vo);

        void next();

        void updateAvatar(String url);
    }

    interface Presenter {
        void babyInfo();

        void update(String avatar, String nickName, int sex, String birthday);

        void updateAvatar(String base64);
    }
}
