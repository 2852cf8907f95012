/*
 * Holds a caller's payment request as a fluent builder. build creates it for an activity, each
 * chainable setter assigns one field and returns the same object, and the getters read the fields
 * back.
 */
package com.meizu.flyme.indpay.process.pay.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.meizu.flyme.indpay.process.pay.IPayListener;
import com.meizu.flyme.indpay.process.pay.OtherPayWay;

import java.util.ArrayList;
import java.util.List;

public class PayParam {

    /**
     * Starts empty and keeps insertion order. The presenter gives the way at index i the id i -
     * 10000, so the order here decides each way's id.
     */
    public List<OtherPayWay> otherPayWays = new ArrayList<>();

    public String packageName;
    public IPayListener payResponse;
    public String prepaidOrder;
    public String preSelectedPayWay;
    public Activity activity;
    /**
     * Stays SCREEN_ORIENTATION_UNSPECIFIED unless orientation() is called.
     */
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public PayParam(Activity activity){
        this.activity = activity;
    }

    public static PayParam build(Activity activity){
        return new PayParam(activity);
    }

    /**
     * Duplicates are not filtered, so a way added twice is listed twice.
     */
    public PayParam addOtherPayWay(OtherPayWay oneWay) {
        otherPayWays.add(oneWay);
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getOrientation() {
        return orientation;
    }

    public List<OtherPayWay> getOtherPayWays() {
        return otherPayWays;
    }

    public String getPackageName() {
        return packageName;
    }

    public IPayListener getPayResponse() {
        return payResponse;
    }

    public String getPreSelectedPayWay() {
        return preSelectedPayWay;
    }

    public String getPrepaidOrder() {
        return prepaidOrder;
    }

    public PayParam order(String order){
        prepaidOrder = order;
        return this;
    }

    public PayParam orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public PayParam packageName(String packageName){
        this.packageName = packageName;
        return this;
    }

    public PayParam preSelectedPayWay(String payType){
        this.preSelectedPayWay = payType;
        return this;
    }

    public PayParam response(IPayListener payResponse){
        this.payResponse = payResponse;
        return this;
    }

}
