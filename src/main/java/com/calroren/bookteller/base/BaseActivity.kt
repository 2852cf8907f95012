/*
 * Base for presenter-backed screens. onCreate sets the layout, registers the activity with
 * ActivityManager and EventBus, injects ARouter fields and styles the status bar. It then calls
 * initPresenter, initView and loadData in that order. onDestroy unregisters from EventBus, removes
 * the activity from ActivityManager and disposes co, and autoDispose ties subscriptions to
 * ON_DESTROY. Permission requests share one request code and end in either permissionsSuccess or
 * permissionsFail.
 */
package com.calroren.bookteller.base

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.utils.AppUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.barlibrary.ImmersionBar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.vinsen.org.mylibrary.manager.ActivityManager
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity<P : BasePresenter<*,*>> : AppCompatActivity(),IPage, IView, View.OnClickListener {

    /**
     * lateinit, so reading it before a subclass assigns it in initPresenter throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: P
        protected set
    /**
     * 获取Context
     *
     * @return Context
     */
    lateinit var mActivity: AppCompatActivity
        protected set

    /**
     * Stays 0 until onCreate reads the height from ImmersionBar.
     */
    protected var statusBarHeight = 0

    /**
     * Disposed in onDestroy; after that, RxJava disposes anything added to it immediately.
     */
    val co: CompositeDisposable = CompositeDisposable()

    /**
     * Unchecked cast, so asking for the wrong type, such as find<TextView> on an ImageView, throws
     * ClassCastException where the result is used.
     */
    fun <V : View> find(@IdRes resId: Int): V {
        return findViewById(resId) as V
    }

    @Subscribe
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        // Assigned after setContentView, so getLayoutRes must not use mActivity.
        mActivity = this@BaseActivity
        val manager = ActivityManager.getManager()
        manager.add(mActivity)
        ARouter.getInstance().inject(this)
        // EventBus.register throws unless the class has a @Subscribe method; handlerEvent supplies
        // one.
        EventBus.getDefault().register(this)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        PushAgent.getInstance(mActivity).onAppStart()
        // Runs before initView and loadData so both can use mPresenter.
        initPresenter()
        initView()
        loadData()
    }


    /**
     * Removal from ActivityManager happens here and again in onDestroy, which also unregisters
     * EventBus and disposes co.
     */
    override fun finish() {
        super.finish()
        val manager = ActivityManager.getManager()
        manager.remove(mActivity)
    }

    @Subscribe
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ActivityManager.getManager().remove(mActivity)
        co.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 不调用super方法，fragment就不会自动保存和恢复状态
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(mActivity)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(mActivity)
    }

    override fun showLoading(message: String) {

    }

    override fun hideLoading() {

    }

    override fun requestFailed() {

    }

    override fun onClick(view: View) {
        if (AppUtils.canNotClick()) return
    }

    companion object {
        const val PERMISSIONS_REQUEST_CODE = 10000
    }

    fun requestPermissions(vararg permissions: String) {
        // Below Android M no request is made, so neither permissionsSuccess nor permissionsFail is
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.mActivity.requestPermissions(permissions, PERMISSIONS_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Results carrying any other request code are passed to super only.
            PERMISSIONS_REQUEST_CODE -> if (isHavePermission(permissions)) {
                permissionsSuccess()
            } else {
                permissionsFail()
            }
        }
    }

    /**
     * Returns true for an empty array; a single denied permission makes the result false.
     */
    fun isHavePermission(permissions: Array<out String>): Boolean {
        for (permission in permissions) {
            if (this.mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    open fun permissionsSuccess() {

    }

    open fun permissionsFail() {
        // The default reaction to a denial is CommDialog's permission dialog; subclasses may
        // override it.
        CommDialog.instance(mActivity).permission()
    }

    fun killSelf() {
        val manager = ActivityManager.getManager()
        manager.kill(mActivity)
    }

    override fun mActivity(): AppCompatActivity {
        return mActivity
    }

    @Subscribe
    open fun handlerEvent(@Suppress("UnusedParameter") event: MessageEvent) {

    }

    fun post(event:MessageEvent) {
        EventBus.getDefault().post(event)
    }

    override fun <X : Any> autoDispose(): AutoDisposeConverter<X> {
        // Streams using this converter are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable<X>(AndroidLifecycleScopeProvider.from(mActivity, Lifecycle.Event.ON_DESTROY))
    }
}
