/*
 * Calls the logout endpoint and reports the outcome through LiveData that the presenter observes.
 */
package com.calroren.bookteller.ui.mine.setting.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.api.ISystem
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.mine.setting.contract.SettingContract

class SettingModel :BaseModel<SettingContract.View>(),SettingContract.Model{

    var logout= MutableLiveData<Boolean>()

    override fun logout() {
        retrofit.create(ISystem::class.java)
            .logout()
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe({
                // Only a response whose code string equals 100000 posts true; other codes and
                // errors post nothing.
                if(it.code=="100000")
                logout.postValue(true)
            },{ })
    }
}
