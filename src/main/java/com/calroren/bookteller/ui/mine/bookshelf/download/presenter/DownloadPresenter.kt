/*
 * Connects the download screen to its model through two LiveData streams, both observed with the
 * view's activity as lifecycle owner. Each posted download list goes to the view's render, and any
 * delete result triggers a fresh load. Delete and clear each show a confirmation dialog first and
 * reach the model only after the user accepts.
 */
package com.calroren.bookteller.ui.mine.bookshelf.download.presenter

import android.view.View

import androidx.lifecycle.Observer

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.database.entity.DownloadEntity
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.ui.mine.bookshelf.download.contract.DownloadContract
import com.calroren.bookteller.ui.mine.bookshelf.download.model.DownloadModel

class DownloadPresenter : BasePresenter<DownloadContract.View, DownloadModel>(),
    DownloadContract.Presenter {
    init {
        mModel = DownloadModel()
    }

    override fun observe() {
        mModel.download.observe(mView.mActivity(), object : Observer<List<DownloadEntity>> {
            override fun onChanged(t: List<DownloadEntity>) {
                mView.render(t)
            }

        })
        // The posted Boolean is not inspected; any delete or clear result reloads the list.
        mModel.deleteResult.observe(mView.mActivity(), object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                loadData()
            }

        })
    }

    override fun loadData() {
        mModel.downloaded()
    }

    override fun edit() {

    }

    override fun delete() {
        CommDialog.newDailog(mView.mActivity()).askTips(resources.getString(R.string.sure_to_delete), object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The ids are read from the view only once the user confirms.
                mModel.delete(mView.editBookIds())
            }

        })
    }

    override fun clear() {
        CommDialog.newDailog(mView.mActivity()).askTips(resources.getString(R.string.sure_to_delete), object: View.OnClickListener{
            override fun onClick(view: View?) {
                mModel.clear()
            }

        })
    }
}
