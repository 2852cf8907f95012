package com.calroren.core.bean.response.user;

import lombok.Data;

import java.io.Serializable;

/**
 * vip is a boxed Boolean, so it stays null until set and Lombok generates getVip(). The primitive
 * flags default to false.
 */
@Data
public class UserVO implements Serializable {

	//token
	private String token;

	//登录名
	private String loginName;

	//id
	private String id;

	//手机
	private String phoneNo;

	//是否 vip true or false
	private Boolean vip;

	//是否 绑定手机 true or false
	private boolean bind;

	//头像
	private String avatar;

	//昵称
	private String nickName;

	//是否绑微信
	private boolean bindWeixin;

	//微信头像
	private String avatarWeixin;

	//是否绑QQ
	private boolean bindQQ;

	//QQ头像
	private String avatarQQ;

	//付费信息
	private VipInfoVO vipInfo;

	//提醒
	private String remind;
}
