/*
 * Shows the VIP purchase screen: a profile header for the current user and a list of product
 * groups from which one product is picked and ordered. The presenter's results arrive through
 * userInfo and renderData, and renderData picks a recommended product as the default selection. An
 * item tap replaces that selection, and the adapter's open button asks the presenter to create an
 * order. payType and currentProduct expose the chosen payment type and product through the view
 * contract. On setup, a Xiaomi platform login is started if one is not already active.
 */
package com.calroren.bookteller.ui.mine.vipcenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.pay.MiHelper
import com.calroren.bookteller.pay.PayType
import com.calroren.bookteller.ui.mine.vipcenter.adapter.VipWrapperAdapter
import com.calroren.bookteller.ui.mine.vipcenter.contract.VipCenterContract
import com.calroren.bookteller.ui.mine.vipcenter.presenter.VipCenterPresenter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.vipcenter.VipEntityWrapper
import com.calroren.bookteller.vo.vipcenter.VipProductVo
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.vinsen.org.mylibrary.comm.OnRyClickListener
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo

class VipCenterActivity : BaseActivity<VipCenterPresenter>(), VipCenterContract.View {
    private lateinit var userIcon: ImageView
    private lateinit var userName: TextView
    private lateinit var vipDesc: TextView
    private lateinit var vipLogo: ImageView

    private val vipWrapperData = arrayListOf<VipEntityWrapper>()
    private lateinit var adapter: VipWrapperAdapter

    /**
     * Defaults to XmPay, and nothing in this class changes it.
     */
    private var payType = PayType.XmPay
    /**
     * Set only by renderData's default pick or an item tap; reading it before either happens
     * throws, since it is lateinit.
     */
    private lateinit var selectProductVo: VipProductVo

    override fun payType(): PayType = payType

    override fun currentProduct(): VipProductVo = selectProductVo

    override fun getLayoutRes(): Int = R.layout.activity_vip_center

    override fun handlerEvent(event: MessageEvent) {
        super.handlerEvent(event)
        when (event.type) {
            // An event of type 10 refreshes the header by reloading the user info.
            10 -> {
                mPresenter.loadUserInfo()
            }
        }
    }

    override fun initView() {
        // 解决状态栏侵入问题
        val topAppBar = find<Toolbar>(R.id.toolbar)
        // The cast requires the toolbar to sit inside a CollapsingToolbarLayout; the top margin
        // pushes it down by the status bar height.
        val topAppBarLayoutParam = topAppBar.layoutParams as CollapsingToolbarLayout.LayoutParams
        topAppBarLayoutParam.topMargin = statusBarHeight
        find<TextView>(R.id.title).text = getString(R.string.buy_vip)
        find<View>(R.id.back_img).setOnClickListener {
            killSelf()
        }

        userIcon = find(R.id.user_icon)
        vipLogo = find(R.id.vip_logo)
        userName = find(R.id.user_name)
        vipDesc = find(R.id.vip_desc)

        val recycleView = find<RecyclerView>(R.id.recycle_view)
        recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)


        adapter = VipWrapperAdapter(mActivity, vipWrapperData)
        recycleView.adapter = adapter
        /**
         * 点击开通的回调
         */
        adapter.openListener = View.OnClickListener {
            mPresenter.createOrder()
        }

        adapter.onItemClick = (object : OnRyClickListener<VipProductVo> {
            override fun onClick(view: View, vo: VipProductVo, pos: Int) {
                // A tap overrides the recommended default chosen in renderData.
                selectProductVo = vo
            }
        })
        /**
         * 初始化小米
         */

        if (!MiCommplatform.getInstance().isLogged) {
            // Uses the stored user's id for the Xiaomi login; the !! requires a current user to
            // exist in the database.
            val user = DataBaseHelper.currentUser()
            MiHelper.login(mActivity, user!!.id, object : MiHelper.MiLoginListener {
                override fun result(account: MiAccountInfo) {

                }
            })
        }
    }


    override fun initPresenter() {
        mPresenter = VipCenterPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadUserInfo()
        mPresenter.loadDatas()
    }

    override fun userInfo(userInfo: UserInfoEntity) {
        AppUtils.loadCircleImg(mActivity, userIcon, userInfo.avatar!!)
        userName.text = userInfo.nickName
        vipDesc.text = userInfo.vipEndTimeDes
        AppUtils.loadLocal(mActivity, vipLogo, userInfo.vipRes)
    }

    override fun renderData(vipWrappers: List<VipEntityWrapper>) {
        //获取默认的产品信息
        for (entity in vipWrappers) {
            // Only groups of type 1 are searched; if several products there are recommended, the
            // last one wins, and if none is, the earlier selection stays.
            if (entity.type == 1) {
                for (product in entity.vips) {
                    if (product.recommend) {
                        selectProductVo = product
                    }
                }
            }
        }
        // Refilling the same list instance the adapter was built with, rather than replacing it,
        // lets notifyDataSetChanged show the new groups.
        vipWrapperData.clear()
        vipWrapperData.addAll(vipWrappers)
        adapter.notifyDataSetChanged()
    }
}
