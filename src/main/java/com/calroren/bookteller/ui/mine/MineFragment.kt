/*
 * Shows the profile screen: avatar, VIP badge, nickname, three reading-stat counters and a
 * four-column grid of menu items. loadUserInfo sends three presenter requests (user info, reading
 * stats, menu items), and the results come back through the MineContract.View callbacks, each of
 * which stops the pull-to-refresh spinner. Data is reloaded on every onResume, on a
 * pull-to-refresh, and on a refresh_user_info event. initPresenter must assign mPresenter before
 * any of these paths run. The isLoading flag blocks overlapping pull-to-refresh requests.
 */
package com.calroren.bookteller.ui.mine

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseFragment
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.ui.mine.contract.MineContract
import com.calroren.bookteller.ui.mine.presenter.MinePresenter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.user.BabyInfoVo
import com.calroren.bookteller.vo.user.BabyReadInfoVo
import com.calroren.bookteller.vo.user.MineItemVo

class MineFragment : BaseFragment<MinePresenter>(), MineContract.View {
    private lateinit var userIcon: ImageView
    private lateinit var vipIcon: ImageView
    private lateinit var userName: TextView
    private lateinit var todayReadTime: TextView
    private lateinit var totalReadTime: TextView
    private lateinit var totalReadedBook: TextView
    /**
     * The adapter holds this same list, and renderMineItem changes it in place rather than
     * replacing it, so the grid shows the new items after notifyDataSetChanged.
     */
    private var mData: ArrayList<MineItemVo> = arrayListOf()
    private lateinit var adapter: MineItemAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * refresh_user_info reloads profile, reading stats and menu items; refresh_read_info
     * refreshes only the reading stats.
     */
    override fun handlerEvent(event: MessageEvent) {
        super.handlerEvent(event)
        when (event.type) {
            MessageEvent.refresh_user_info -> {
                loadUserInfo()
            }
            MessageEvent.refresh_read_info -> {
                mPresenter.readInfo()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
        // Sizes the top spacer view to the status bar height.
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        userIcon = find(R.id.user_icon)
        vipIcon = find(R.id.vip_logo)
        userName = find(R.id.user_name)
        todayReadTime = find(R.id.read_time)
        totalReadTime = find(R.id.total_time)
        totalReadedBook = find(R.id.have_read_time)
        refreshLayout = find(R.id.refresh_layout)
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        refreshLayout.setOnRefreshListener {
            // A pull while a refresh is pending is ignored. The flag is cleared by whichever of
            // readInfo, babyInfo, renderMineItem or requestFailed returns first, so it can clear
            // before all three requests have finished.
            if (!isLoading) {
                isLoading = true
                loadUserInfo()
                refreshLayout.isRefreshing = true
            }
        }
        userIcon.setOnClickListener(this)
        userName.setOnClickListener(this)
        val recyclerView = find<RecyclerView>(R.id.recycle_view)
        adapter = MineItemAdapter(mActivity as Activity, mData)
        // Four spans per row: the adapter's span lookup gives shortcut items one span each, so
        // four fit on a row, and gives every other item the full row.
        recyclerView.layoutManager = GridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        // Broadcast the scroll direction: 9 when scrolling down, 8 otherwise
        find<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            if (scrollY > oldScrollY) {
                post(MessageEvent(MessageEvent.hideListenFloatPop))
            } else {
                post(MessageEvent(MessageEvent.showListenFloatPop))
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.user_icon, R.id.user_name -> {
                JumpHelper.babyDetail(true)
            }
        }
    }

    /**
     * Left empty: the first load comes from onResume instead.
     */
    override fun loadData() {
    }

    override fun initPresenter() {
        mPresenter = MinePresenter()
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so all three requests are sent each time the fragment comes back
        // to the foreground.
        loadUserInfo()
    }

    private fun loadUserInfo() {
        mPresenter.userInfo()
        mPresenter.readInfo()
        mPresenter.mineItems()
    }

    override fun userInfo(userInfo: UserInfoEntity) {
        // This callback stops the spinner but does not clear isLoading.
        refreshLayout.isRefreshing = false
        // The avatar is force-unwrapped, so a null avatar throws here.
        AppUtils.loadCircleImg(mActivity, userIcon, userInfo.avatar!!)
        AppUtils.loadLocal(mActivity, vipIcon, userInfo.vipRes)
        userName.text = userInfo.nickName
        // The adapter reads vipEndDate while binding; notifyDataSetChanged rebinds the cells so
        // the VIP item picks up the new value.
        adapter.vipEndDate = userInfo.vipEndTimeDes
        adapter.notifyDataSetChanged()
    }

    override fun babyInfo(babyInfo: BabyInfoVo) {
        refreshLayout.isRefreshing = false
        isLoading = false
        // Writes to the same avatar and name views as userInfo, so whichever callback arrives last
        // decides what is shown.
        AppUtils.loadCircleImg(mActivity, userIcon, babyInfo.avatar!!)
        userName.text = babyInfo.nickName
    }

    override fun readInfo(readInfo: BabyReadInfoVo) {
        refreshLayout.isRefreshing = false
        isLoading = false
        todayReadTime.text = readInfo.todayTime.toString()
        totalReadTime.text = readInfo.allTime.toString()
        totalReadedBook.text = readInfo.bookCount.toString()
    }

    override fun renderMineItem(list: List<MineItemVo>) {
        refreshLayout.isRefreshing = false
        isLoading = false
        mData.clear()
        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun requestFailed() {
        refreshLayout.isRefreshing = false
        isLoading = false
    }

    /**
     * Starts false, so the first pull-to-refresh is always accepted.
     */
    private var isLoading: Boolean = false
}
