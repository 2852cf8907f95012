/*
 * The view's getTags returns a String, while the presenter's getTags fetches the list for
 * renderTags. updateTags takes no arguments, and next follows.
 */
package com.calroren.core.app.contract;

import com.calroren.core.app.base.BaseView;
import com.calroren.core.module.bean.UserTagBean;

import java.util.List;

public interface UserHobyContract {
    interface View extends BaseView {
        String getTags();

        void renderTags(List<UserTagBean> tags);

        void next();
    }

    interface Presenter {
        void getTags();

        void updateTags();
    }
}
