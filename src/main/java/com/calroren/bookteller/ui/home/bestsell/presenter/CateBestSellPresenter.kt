/*
 * Drives paging for the bestseller list: loadData requests the current page, and the LiveData
 * observer routes each answer to render or renderMore and then advances the page.
 */
package com.calroren.bookteller.ui.home.bestsell.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.home.bestsell.contract.CateBestsellContract
import com.calroren.bookteller.ui.home.bestsell.model.CateBestSellModel

class CateBestSellPresenter : BasePresenter<CateBestsellContract.View, CateBestSellModel>(),
    CateBestsellContract.Presenter {

    /**
     * Next page to request, e.g. the first reply renders with pageNo 1 and leaves it at 2, so the
     * next loadData asks for page 2 and appends through renderMore.
     */
    private var pageNo = 1
    init {
        mModel = CateBestSellModel()
    }

    override fun observe() {
        // Bound to the view's activity, so LiveData delivers only while that activity is started.
        mModel.bestSellData.observe(mView.mActivity() as LifecycleOwner, Observer {
            if (pageNo == 1) {
                // The !! operators throw if the response has no data or no list.
                mView.render(it.data!!.list!!)
            } else {
                mView.renderMore(it.data!!.list!!)
            }
            pageNo++
        })
    }

    override fun loadData() {
        val linkMap = HashMap<String, Any>()
        linkMap["pageNo"] = pageNo
        linkMap["pageSize"] = 30
        linkMap["languageCode"] = mView.language()
        mModel.loadData(linkMap)
    }


}
