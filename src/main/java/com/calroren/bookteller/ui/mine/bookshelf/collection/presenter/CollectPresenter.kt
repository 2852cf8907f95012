/*
 * Drives the collected-books list by turning view requests into paged queries, removals and
 * clears, and turning model LiveData updates back into render calls. Paging state lives in page: a
 * refresh result resets it and each appended result advances it. Deleting and clearing first ask
 * for confirmation in a dialog, and a successful edit starts a fresh first-page load.
 */
package com.calroren.bookteller.ui.mine.bookshelf.collection.presenter

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.ui.mine.bookshelf.collection.contract.CollectContract
import com.calroren.bookteller.ui.mine.bookshelf.collection.model.CollectModel
import com.calroren.bookteller.vo.book.BookVo

class CollectPresenter : BasePresenter<CollectContract.View, CollectModel>(), CollectContract.Presenter {
    init {
        mModel = CollectModel()
    }

    /**
     * The next page number that loadMore requests; only the observers change it after it starts at
     * 1.
     */
    private var page: Int = 1
    override fun observe() {
        // The observers are tied to the activity's lifecycle, so updates reach the view only while
        // it is active.
        mModel.collect.observe(mView.mActivity() as LifecycleOwner, object : Observer<List<BookVo>> {
            override fun onChanged(list: List<BookVo>) {
                // A refresh has delivered page 1, so the next loadMore asks for page 2; for
                // example, a refresh followed by two loadMore results leaves page at 4.
                page = 2
                mView.render(true, list)
            }
        })
        mModel.more.observe(mView.mActivity() as LifecycleOwner, object : Observer<List<BookVo>> {
            override fun onChanged(list: List<BookVo>) {
                // Advances on every appended result, even an empty list.
                page++
                mView.render(false, list)
            }
        })
        mModel.editResult.observe(mView.mActivity() as LifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                // The boolean is ignored, so any edit result reloads the list from page 1.
                loadData()
            }
        })
    }
    override fun loadData() {
        var params: MutableMap<String, Any> = HashMap()
        // A refresh always asks for page 1 whatever page holds; page itself is reset only when the
        // result arrives.
        params["pageNo"] = 1
        params["pageSize"] = 30
        params["bookType"] = mView.bookType().type
        mModel.collect(true, params)
    }

    override fun loadMore() {
        var params: MutableMap<String, Any> = HashMap()
        params["pageNo"] = page
        params["pageSize"] = 30
        params["bookType"] = mView.bookType().type
        mModel.collect(false, params)
    }

    override fun edit() {



    }

    override fun delete() {
        CommDialog.newDailog(mView.mActivity())
            .askTips(resources.getString(R.string.sure_to_delete), object : View.OnClickListener {
                // Runs only when the user confirms. The view is queried at that moment, so the
                // selection current at confirmation is sent.
                override fun onClick(v: View?) {
                    var params: MutableMap<String, Any> = HashMap()
                    // editBookIds returns one string, so all selected ids travel in a single
                    // bookId field.
                    params["bookId"] = mView.editBookIds()
                    params["bookType"] = mView.bookType().type
                    mModel.delete(params)
                }
            })
    }
    override fun clear() {
        CommDialog.newDailog(mView.mActivity())
            .askTips(resources.getString(R.string.sure_to_delete), object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var params: MutableMap<String, Any> = HashMap()
                    // Only the book type is sent here; no book ids go with a clear.
                    params["bookType"] = mView.bookType().type
                    mModel.clear(params)
                }
            })
    }
}
