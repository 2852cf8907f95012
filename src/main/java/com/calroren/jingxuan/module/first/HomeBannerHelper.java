/*
 * Decides where a tapped home banner leads. Only type-1 link banners act: button banners open
 * their value directly, while plain banners may require login and then have the user's token
 * appended in openWebView. Each destination is the app-level openUrl for URLs
 * AndroidUtil.isWmbbScheme accepts, the bare web page route when the URL contains isHiddenNav=1,
 * or the more_activity route.
 */
package com.calroren.jingxuan.module.first;

import android.annotation.SuppressLint;

import com.calroren.core.BaseApplication;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.jingxuan.bean.Carouse.CarouseItemBean;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeBannerHelper {

    /**
     * Created eagerly once when the class loads; the helper keeps no fields besides this instance.
     */
    private static HomeBannerHelper homeBannerHelper = new HomeBannerHelper();

    public static HomeBannerHelper getHomeBannerHelper(){return homeBannerHelper;}

    @SuppressLint("CheckResult")
    public void goDetail(CarouseItemBean carouseItemBean) {

        if(carouseItemBean.getType()  ==1){ // 链接

            // Button banners pass their button name and link to the page plus the user id of a
            // logged-in user, otherwise an empty string; their URL never gets a token.
            if(carouseItemBean.getIsButton()){ // 按钮链接

                UserInfo currentUser = DatabaseHelper.getCurrentUser();

                String uri = carouseItemBean.getValue();

                if(AndroidUtil.isWmbbScheme(uri)){
                    BaseApplication.AppContext.openUrl(uri);
                }else {
                    if(uri.contains("isHiddenNav=1")){ // isHiddenNav 为 1 的链接
                        ARouter.getInstance()
                                .build("/book/web_page")
                                .withString("url",carouseItemBean.getValue())
                                .navigation();
                    }else {
                        ARouter.getInstance()
                                .build("/more_activity/index")
                                .withInt("position",4)
                                .withString("title",carouseItemBean.getTitle())
                                .withString("rightTitle",carouseItemBean.getButtonName())
                                .withString("rightUrl",carouseItemBean.getButtonLink())
                                .withString("url",carouseItemBean.getValue())  // 当前要跳转的连接
                                .withString("userId",currentUser != null && currentUser.isLogin() ? currentUser.getUserId() : "")
                                .navigation();
                    }

                }

            }else {
                if(carouseItemBean.isNeedLogin()){
                    // Login is checked by querying Realm for a UserInfo whose isLogin is true, not
                    // through getCurrentUser; without one the user route opens with position 1 and
                    // the banner target is not opened.
                    UserInfo userInfo = DatabaseHelper.DBInstance().where(UserInfo.class).equalTo("isLogin", true).findFirst();
                    if(userInfo == null || !userInfo.isLogin()){ // 未登录
                        ARouter.getInstance().build("/user/index").withInt("position", 1).navigation();
                    }else { // 登录
                        openWebView(carouseItemBean, userInfo.getToken());
                    }
                }else {
                    openWebView(carouseItemBean, null);
                }
            }
        }
    }

    /**
     * A non-null token is appended as a query parameter: a value already containing a question
     * mark gets &token= plus the token, any other gets ?token=, so value page becomes
     * page?token=T. A null token leaves the value unchanged.
     */
    public void openWebView(CarouseItemBean carouseItemBean, String token) {
        String url = null;
        if (token != null) {
            if (carouseItemBean.getValue().contains("?")) {
                url = carouseItemBean.getValue() + "&token=" + token;
            } else {
                url = carouseItemBean.getValue() + "?token=" + token;
            }
        } else {
            url = carouseItemBean.getValue();
        }

        if(AndroidUtil.isWmbbScheme(url)){
            BaseApplication.AppContext.openUrl(url);
        }else {
            if(url.contains("isHiddenNav=1")){ // isHiddenNav 为 1 的链接
                ARouter.getInstance().build("/book/web_page").withString("url",url).navigation();
            }else {
                // Plain banners open more_activity with position 2, whereas button banners use
                // position 4 with the extra button fields.
                ARouter.getInstance().build("/more_activity/index").withInt("position",2).withString("title",carouseItemBean.getTitle()).withString("url",url).navigation();
            }
        }
    }
}
