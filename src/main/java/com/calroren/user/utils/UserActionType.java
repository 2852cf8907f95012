/*
 * Four user actions: going back, opening binding, and binding success or failure.
 */
package com.calroren.user.utils;

public enum UserActionType {
    BACK, OPEN_BIND, BIND_SUCCESS, BIND_FAILED
}
