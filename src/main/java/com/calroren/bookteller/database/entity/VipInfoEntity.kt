/*
 * Plain Serializable holder of VIP begin and end times as strings.
 */
package com.calroren.bookteller.database.entity

import java.io.Serializable

class VipInfoEntity : Serializable {
    var vipBeginTime: String = ""
    var vipEndTime: String = ""
}
