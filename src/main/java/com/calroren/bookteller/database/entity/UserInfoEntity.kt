/*
 * Row of the userinfo table keyed by id; the @Ignore fields are display values that Room neither
 * stores nor restores.
 */
package com.calroren.bookteller.database.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.calroren.bookteller.R

import java.io.Serializable

@Entity(tableName = "userinfo")
class UserInfoEntity : Serializable {
    @PrimaryKey
    var id: String = ""//用户id
    var token: String? = ""//用户token
    var loginName: String? = ""//登录名
    var phoneNo: String? = ""//手机号码
    var nickName: String = ""//昵称
    var avatar: String? = ""//头像
    var avatarWeixin:String?=""//微信头像
    var avatarQQ:String?=""//QQ头像
    var bindWeixin:Boolean=false//是否绑定微信
    var bindQQ:Boolean=false//是否绑定QQ
    var vip: Boolean = false//vip是否过期
    var vipEndTimeDes: String? = ""//Vip到期时间
    var isPerfectInfo: Boolean = true//是否已完善信息
    var bind: Boolean = false//是否绑定手机号
    var remind: String? = null//提示语
    var vipInfo: VipInfoEntity? = null
    /**
     * Not persisted, so a loaded user starts with the grey vip drawable until it is set.
     */
    @Ignore
    var vipRes: Int = R.drawable.vip_grey
    /**
     * vipEndText and inviteText are likewise unpersisted and start empty after loading.
     */
    @Ignore
    var vipEndText: String = ""
    @Ignore
    var inviteText: String = ""

}
