package com.calroren.bookteller.vo

class SplashVo {
    var imgUrl: String? = null//广告图片
    /**
     * Any value other than 0 is not covered by the documented cases.
     */
    var imgCloseType: Int = 0//0跳过 1,不能跳过只显示倒计时
    var jumpPage: String? = null//跳转页面
    var activityPath: String? = null
    var isLogin: Boolean = false//true进入主页，false进入登陆
}
