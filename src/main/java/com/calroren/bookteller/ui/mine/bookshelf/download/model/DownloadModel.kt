package com.calroren.bookteller.ui.mine.bookshelf.download.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.DownloadEntity
import com.calroren.bookteller.helper.download.DownloadHelper
import com.calroren.bookteller.ui.mine.bookshelf.download.contract.DownloadContract

class DownloadModel :  BaseModel<DownloadContract.View>(), DownloadContract.Model {

    var download: MutableLiveData<List<DownloadEntity>> = MutableLiveData()
    var deleteResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * A null result from the database is posted as an empty list, so observers never receive null.
     */
    override fun downloaded() {
        val data = DataBaseHelper.getAllDownloadEntity()
        data?.let {
            download.postValue(data)
        } ?: download.postValue(ArrayList())
    }

    /**
     * Deletes ids one by one, each row with its folder. The result is posted as true once the loop
     * finishes. postValue lets this run off the main thread.
     */
    override fun delete(bookIds: List<String>) {
        DownloadHelper.del(bookIds)
        deleteResult.postValue(true)
    }

    override fun clear() {
        DownloadHelper.delAll()
        deleteResult.postValue(true)
    }
}
