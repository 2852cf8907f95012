/*
 * Static navigation shortcuts. The main screen is started with an explicit intent whose class is
 * looked up by name, and every other method builds an ARouter route, adds any extra, and
 * navigates.
 */
package com.calroren.core.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

public class JumpHelper {
    /**
     * 跳转主页面
     */
    public static void jumpMain(Activity activity, Uri data) {
        try {
            // The class is resolved by name at runtime. Any failure to find it or to start the
            // activity is caught, and the call then does nothing.
            Class mainClass = Class.forName("com.calroren.bookteller.app.Main2Activity");
            Intent mainIntent = new Intent(activity, mainClass);
            // The given URI travels as the intent data for the main screen to read.
            mainIntent.setData(data);
            activity.startActivity(mainIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 跳转VIP 会员中心
     */
    public static void vipCenter() {
        // Same route and position 2 that DialogHelper uses for a logged-in user who is not a VIP.
        ARouter.getInstance().build("/user/index").withInt("position", 2).navigation();
    }

    /**
     * 跳转web  browser页面
     *
     * @param url 地址
     */
    public static void web(String url) {
        // The web page route takes its address from the url extra; the two protocol methods below
        // reuse this route with fixed addresses.
        ARouter.getInstance().build("/book/web_page").withString("url", url).navigation();
    }

    /**
     * 用户协议
     */
    public static void userAgreeProtocol() {
        ARouter.getInstance().build("/book/web_page").withString("url", "http://btwap.company.example/agree.html?version=1.2.8").navigation();
    }

    /**
     * 隐私协议
     */
    public static void userPrivateProtocol() {
        ARouter.getInstance().build("/book/web_page").withString("url", "http://btwap.company.example/private.html?version=1.2.8").navigation();
    }

    /**
     * 跳转详情页面
     *
     * @param id 绘本id
     */
    public static void goDetail(String id) {
        ARouter.getInstance().build("/details/index").withString("bookId", id).navigation();
    }
    /**
     * 跳转 系列页面
     */
    public static void jumpSeries(int position) {
        // The argument is sent under the key type_id, whatever the parameter is called.
        ARouter.getInstance().build("/series/index").withInt("type_id", position).navigation();
    }
    /**
     * 跳转我的订单
     */
    public static void tradeList() {
        ARouter.getInstance().build("/order/trade/history").navigation();
    }

    /**
     * 跳转登录页面
     */
    public static void login() {
        // The user screen is opened without a position extra, unlike vipCenter, which passes 2.
        ARouter.getInstance().build("/user/index").navigation();
    }
}
