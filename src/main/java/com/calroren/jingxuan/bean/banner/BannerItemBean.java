package com.calroren.jingxuan.bean.banner;

import com.calroren.jingxuan.bean.Carouse.CarouseItemBean;

/**
 * A slide of the older home banner list; shown by the carousel binder.
 */
public class BannerItemBean extends CarouseItemBean {
}
