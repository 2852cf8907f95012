package com.calroren.core.bean.response.activity;

import java.io.Serializable;

import lombok.Data;

/**
 * 活动实体，首页的活动弹窗
 */
@Data
public class HomeFloatActivityVo implements Serializable {
    private String imgUrl;//弹窗活动图片
    private String jumpPage;//有地址就直接跳转到地址指定外链地址（h5）
    private String activityPath;//App内部路由
    /**
     * Lombok names these accessors isLogin() and setLogin().
     */
    private boolean isLogin;//是否登陆后显示
    private int imgCloseType;//图片关闭类型 不显示关闭 1显示
}
