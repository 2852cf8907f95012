/*
 * getData takes no arguments, and the view shows a list of topics in render.
 */
package com.calroren.core.app.contract;

import com.calroren.core.app.base.BaseView;
import com.calroren.core.bean.response.book.TopicVo;

import java.util.List;

public interface TopicBuyContract {
    interface View extends BaseView {
        void render(List<TopicVo> topics);
    }

    interface Presenter {
        void getData();
    }
}
