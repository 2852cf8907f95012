/*
 * Base fragment for pages paired with a presenter of type P: it inflates the page layout,
 * registers with EventBus, and runs the setup hooks in a fixed order. onAttach stores the host
 * activity, and onCreateView later uses it to read the status bar height, so the host must be an
 * AppCompatActivity. onCreateView calls initPresenter, initView and loadData in that order before
 * it returns the inflated view. The EventBus registration made there is removed in onDestroy. The
 * loading and failure callbacks from IView are empty here.
 */
package com.calroren.bookteller.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.utils.AppUtils
import com.gyf.barlibrary.ImmersionBar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.vinsen.org.mylibrary.manager.ActivityManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment <P : BasePresenter<out IView, out BaseModel<out IView>>> : Fragment(),
    IPage, IView, View.OnClickListener {
    /***
    受保护的 ,用来将自身的布局传给父类
     */
    protected lateinit var contentView: View

    /***
     * 页面的presenter
     */
    protected lateinit var mPresenter: P

    /**
     * 状态栏的高度
     */
    protected var statusBarHeight: Int = 0
    /**
     * 保存所依附的activity的引用
     */
    protected lateinit var mActivity: AppCompatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not an AppCompatActivity; mActivity
        // has to be set here because onCreateView reads it.
        this.mActivity = context as AppCompatActivity
    }

    override fun onClick(view: View) {
        // Only this guard runs here: when AppUtils reports that a click cannot go through, the
        // method returns, and otherwise it does nothing more.
        if (AppUtils.canNotClick()) return
    }
    /***
    EventBus的post , 放在父类中
     */
    fun post(event: MessageEvent) {
        // Posts to the default bus, so every subscriber registered for MessageEvent receives it,
        // including this fragment while it is registered.
        EventBus.getDefault().post(event)
    }

    /**
     * 接收EventBus事件，子类按需重写
     */
    @Subscribe
    open fun handlerEvent(event: MessageEvent) {

    }
    /**
     * 绑定Fragment生命周期，在ON_DESTROY时解除订阅
     */
    override fun <X : Any> autoDispose(): AutoDisposeConverter<X> {
        // Streams that use this converter are disposed when the fragment reaches ON_DESTROY, the
        // same point where it leaves EventBus.
        return AutoDispose.autoDisposable<X>(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
        ) as AutoDisposeConverter<X>
    }
    /***
     *生命周期fragment attach 后
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Subscribe
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(getLayoutRes(), container, false)
        // Kept for subclasses; this call depends on mActivity having been set in onAttach.
        statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity)
        // 视图可能重建（返回栈），避免重复注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The presenter is set up first so that initView and loadData can use it; find() already
        // works in these hooks because contentView is assigned above.
        initPresenter()
        initView()
        loadData()
        return contentView
    }
    /**
     *因为父类和子类都会用到，
     *
     *     传入一个泛型
     *     用方法的时候，调用这个函数并指定泛型
     * @param resId
     * @param <V>
     * @return
     */
    fun <V : View> find(resId: Int): V {
        // V is inferred at the call site and is not checked here, so a wrong view type fails only
        // where the result is used.
        return contentView.findViewById(resId)
    }

    override fun showLoading(message: String) {

    }

    override fun hideLoading() {

    }

    override fun requestFailed() {

    }

    fun killSelf() {
        // Closes the whole host activity through ActivityManager, not only this fragment.
        ActivityManager.getManager().kill(mActivity)
    }

    override fun mActivity(): AppCompatActivity {
        return mActivity
    }

    /** 注销EventBus */
    @Subscribe
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
