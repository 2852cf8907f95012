package com.calroren.bookteller.base

/**
 * 页面接口
 */
interface IPage {
    /**
     * 布局文件id
     *
     * @return layoutResID
     */
    fun getLayoutRes(): Int


    /**
     * 初始化presenter
     */
    fun initPresenter()

    /**
     * 初始化View
     */
    fun initView()
    /**
     * 加载Data

     */
    fun loadData()
}
