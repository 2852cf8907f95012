/*
 * Connects MineModel's LiveData streams to the Mine screen view. observe registers observers for
 * user, baby, reading and menu-item data against the view's activity lifecycle. The load methods
 * only start model requests whose results arrive through those observers, so observe must run
 * first. Each user-info delivery also starts a baby-info request.
 */
package com.calroren.bookteller.ui.mine.presenter

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.mine.contract.MineContract
import com.calroren.bookteller.ui.mine.model.MineModel
import com.calroren.bookteller.vo.user.BabyReadInfoVo

class MinePresenter : BasePresenter<MineContract.View, MineModel>(), MineContract.Presenter {
    init {
        mModel = MineModel()
    }

    override fun observe() {
        // The activity is cast to LifecycleOwner, and these observers are removed when it is
        // destroyed.
        mModel.userInfo.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.userInfo(it)
            // Baby info is therefore always requested after a user-info delivery.
            mModel.updateBabyInfo()
        })
        mModel.babyInfo.observe(mView.mActivity() as LifecycleOwner, Observer {
            if (it.data == null) return@Observer
            // Baby info is shown only when both avatar and nickname are non-empty; otherwise the
            // view keeps what it had.
            if (!TextUtils.isEmpty(it.data!!.avatar)
                    && !TextUtils.isEmpty(it.data!!.nickName)) {
                mView.babyInfo(it.data!!)
            }
        })
        mModel.readInfo.observe(mView.mActivity() as LifecycleOwner, Observer {
            if (it.data?.`object` != null) {
                val info = it.data!!.`object`!!
                mView.readInfo(info)
            } else {
                // A missing read object still renders, using a blank BabyReadInfoVo.
                mView.readInfo(defaultBabyReadInfo())
            }
        })
        mModel.mineItems.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.renderMineItem(it)
        })
    }

    override fun userInfo() {
        mModel.updateUserInfo()
    }

    override fun readInfo() {
        mModel.updateReadInfo()
    }

    override fun mineItems() {
        mModel.loadMineItems()
    }

    private fun defaultBabyReadInfo(): BabyReadInfoVo {
        var info = BabyReadInfoVo()
        return info
    }
}
