package com.calroren.bookteller.vo

import java.io.Serializable

class UpdateVo : Serializable {

    var isUpDate: Int = 0//是否有新版本 1有，0无
    var newVersion: String? = null//最新版本号
    var minVersion: String? =
        null//强制更新的版本号（最低版本号）如果用户当前版本小于此版本则强制用户更新，反之，则检查version
    var apkUrl: String? = null//安装包地址
    /**
     * This is a Long, so sizes above Int's limit of about 2 GB still fit.
     */
    var apkSize: Long = 0//安装包大小b
    var updateDes: String? = null//升级说明
    /**
     * Forced update can come from this flag or from the minVersion comparison.
     */
    var forceUpdate: Int = 0//是否需要强制更新
}
