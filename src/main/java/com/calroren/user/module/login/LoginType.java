/*
 * Login methods that the screen's buttons dispatch on.
 */
package com.calroren.user.module.login;

public enum LoginType {
    UNKNOWN,
    PHONELOGIN,
    WXLOGIN,
    QQLOGIN,
    CHANNELLOGIN
}
