/*
 * Fetches the English level list and publishes it through levelData, which the presenter observes;
 * nothing is returned, and the result only arrives asynchronously.
 */
package com.calroren.bookteller.ui.home.enarea.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.ICate
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.home.enarea.contract.CateAreaContract
import com.calroren.bookteller.vo.enarea.CateEnLevelVo

class CateAreaModel : BaseModel<CateAreaContract.View>(), CateAreaContract.Model {

    val levelData = MutableLiveData<List<CateEnLevelVo>>()

    override fun loadData() {
        retrofit.create(ICate::class.java)
            .cateEnglishLevels()
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<CateEnLevelVo>>>() {
                override fun success(data: ApiObjectRes<ArrayVo<CateEnLevelVo>>) {
                    // postValue hands the list to the main thread, so values posted close together
                    // may be coalesced to the last; a response with null data throws
                    // NullPointerException here.
                    levelData.postValue(data.data!!.`object`)
                }
            }.attachView(mView))
    }
}
