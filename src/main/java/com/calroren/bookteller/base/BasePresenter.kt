/*
 * Base presenter whose attachView stores the view, attaches the model to that same view, caches
 * resources and then calls observe; mModel must be assigned before attachView runs.
 */
package com.calroren.bookteller.base

import android.content.res.Resources

/**
 * Presenter 基类
 */
abstract class BasePresenter<V : IView, M : BaseModel<V>> {
    protected lateinit var resources: Resources
    lateinit var mModel: M
        protected set
    lateinit var mView: V
        protected set



    fun attachView(view: V) {
        this.mView = view
        mModel.attachView(mView)
        this.resources = mView.mActivity().resources
        observe()
    }


    protected abstract fun observe()

}
