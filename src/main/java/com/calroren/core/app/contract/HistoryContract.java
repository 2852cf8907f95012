/*
 * The view takes a first page in renderHistoryList and further pages in loadMoreHistory, and the
 * presenter has a matching argument-less call for each.
 */
package com.calroren.core.app.contract;

import com.calroren.core.app.base.BaseView;
import com.calroren.core.module.bean.history.HistoryVo;

import java.util.List;

public interface HistoryContract {
    interface View extends BaseView {
        void renderHistoryList(List<HistoryVo> list);

        void loadMoreHistory(List<HistoryVo> list);
    }

    interface Presenter {
        void getHistory();

        void loadMoreHistory();
    }
}
