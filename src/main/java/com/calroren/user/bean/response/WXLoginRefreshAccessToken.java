package com.calroren.user.bean.response;

/**
 * Response of the WeChat OAuth endpoint of the same name (user/api); no field is read.
 */
public class WXLoginRefreshAccessToken {
}
