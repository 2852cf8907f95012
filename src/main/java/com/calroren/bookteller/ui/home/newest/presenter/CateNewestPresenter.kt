/*
 * Drives paged loading of the newest list. loadData asks the model for the current pageNo at 30
 * items per page. The observer set up in observe() renders page 1 as a fresh list and later pages
 * as appended items, then advances pageNo. observe() must be registered before results arrive,
 * since the counter only moves when the LiveData fires.
 */
package com.calroren.bookteller.ui.home.newest.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.apis.ApiArrayRes
import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.home.newest.contract.NewestContract
import com.calroren.bookteller.ui.home.newest.model.CateNewestModel
import com.calroren.bookteller.vo.book.BookVo

class CateNewestPresenter : BasePresenter<NewestContract.View, CateNewestModel>(), NewestContract.Presenter {

    /**
     * Next page to request. It starts at 1 and grows only after a result is delivered, so a
     * dropped response is requested again with the same page.
     */
    private var pageNo: Int = 1

    init {
        mModel = CateNewestModel()
    }

    override fun observe() {
        mModel.newestData.observe(mView.mActivity() as LifecycleOwner, object : Observer<ApiArrayRes<BookVo>> {
            override fun onChanged(res: ApiArrayRes<BookVo>) {
                if (pageNo == 1) {
                    mView.render(res.data)
                } else {
                    mView.renderMore(res.data)
                }
                // For example, after the first delivery the next loadData call asks for page 2.
                pageNo = pageNo + 1
            }
        })
    }

    override fun loadData() {
        val pageReq = PageReq()
        pageReq.pageNo = pageNo
        pageReq.pageSize = 30
        mModel.loadData(pageReq)
    }
}
