/*
 * Callbacks a presenter uses to drive its page: loading and failure signals, an AutoDispose
 * converter that ties streams to a lifecycle, and the host activity, from which models and
 * presenters read resources.
 */
package com.calroren.bookteller.base

import androidx.appcompat.app.AppCompatActivity
import com.uber.autodispose.AutoDisposeConverter

/**
 *  view 类作为presenter的一个大扩展类，自身不写任何业务逻辑，
 *  作为适配器使用，告诉presenter 需要什么数据
 */
interface IView {
    /**
     * 加载数据中...
     * @param message
     */
    fun showLoading(message: String)
    /**
     * 加载完成
     */
    fun hideLoading()
    /**
     * 代表失败
     */
    fun requestFailed()
    /**
     * 绑定生命周期
     */
    fun <X : Any> autoDispose(): AutoDisposeConverter<X>

    fun mActivity(): AppCompatActivity
}
