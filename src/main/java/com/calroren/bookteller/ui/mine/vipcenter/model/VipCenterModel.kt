/*
 * Fetches member products and rights over Retrofit and merges them, after a tip section, into one
 * wrapper list exposed as LiveData for VipWrapperAdapter. Each request is tied to the view's
 * lifecycle through autoDispose and reposts the shared list on success, so the screen redraws
 * after each response. clearWrappers must run before a fresh pair of loads, or sections are
 * appended again.
 */
package com.calroren.bookteller.ui.mine.vipcenter.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.R
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IVip
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.ui.mine.model.UserModel
import com.calroren.bookteller.ui.mine.vipcenter.adapter.VipWrapperAdapter
import com.calroren.bookteller.ui.mine.vipcenter.contract.VipCenterContract
import com.calroren.bookteller.vo.vipcenter.OrderVo
import com.calroren.bookteller.vo.vipcenter.VipEntityWrapper
import com.calroren.bookteller.vo.vipcenter.VipProductVo
import com.calroren.bookteller.vo.vipcenter.VipRightsVo

class VipCenterModel : UserModel<VipCenterContract.View>(), VipCenterContract.Model {

    var vipWrappers = MutableLiveData<List<VipEntityWrapper>>()
    /**
     * Section order follows arrival order: the tip wrapper first, then products and rights in
     * whichever order their responses succeed.
     */
    private var wrappers = ArrayList<VipEntityWrapper>()
    var orderInfo: MutableLiveData<OrderVo> = MutableLiveData()

    /**
     * Resets the list to the single tip section; it reads resources through mView, so the view
     * must already be attached.
     */
    fun clearWrappers() {
        wrappers.clear()
        wrappers.add(getTipsWrapper(null))
    }

    override fun createOrder(param: Any) {
        retrofit.create(IVip::class.java)
            .createOrder(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<OrderVo>>() {
                override fun success(d: ApiObjectRes<OrderVo>) {
                    // postValue delivers the order to observers on the main thread; several posts
                    // before delivery collapse into the last one.
                    orderInfo.postValue(d.data)
                }
            }.attachView(mView))
    }

    override fun loadProducts() {
        retrofit.create(IVip::class.java)
            .vipList()
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<VipProductVo>>>() {
                override fun success(d: ApiObjectRes<ArrayVo<VipProductVo>>) {
                    wrappers.add(getVipWrapper(d.data!!.`object`))
                    // The same ArrayList instance is posted each time, so observers see its
                    // current contents, including sections added later.
                    vipWrappers.postValue(wrappers)
                }
            }.attachView(mView))
    }

    override fun loadRights() {
        retrofit.create(IVip::class.java)
            .vipRights()
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<VipRightsVo>>>() {
                override fun success(d: ApiObjectRes<ArrayVo<VipRightsVo>>) {
                    wrappers.add(getRightWrapper(d.data!!.`object`))
                    vipWrappers.postValue(wrappers)
                }
            }.attachView(mView))
    }

    /**
     * Builds the type-1 section, using an empty list when the response carries no products so the
     * adapter can still bind it.
     */
    private fun getVipWrapper(data: List<VipProductVo>?): VipEntityWrapper {
        val v = VipEntityWrapper()
        v.type = VipWrapperAdapter.vipProductItem
        if (data != null) {
            v.vips = data
        } else {
            v.vips = ArrayList()
        }
        return v
    }

    private fun getRightWrapper(data: List<VipRightsVo>?): VipEntityWrapper {
        val v = VipEntityWrapper()
        v.type = VipWrapperAdapter.vipRightItem
        if (data != null) {
            v.rights = data
        } else {
            v.rights = ArrayList()
        }
        return v
    }

    /**
     * Builds the type-3 section, whose tips text comes from the vip_rights_tips resource.
     */
    private fun getTipsWrapper(data: List<VipRightsVo>?): VipEntityWrapper {
        val v = VipEntityWrapper()
        v.type = VipWrapperAdapter.vipTipItem
        if (data != null) {
            v.tips = mView.mActivity().resources.getString(R.string.vip_rights_tips)
        } else {
            v.tips = mView.mActivity().resources.getString(R.string.vip_rights_tips)
        }
        return v
    }
}
