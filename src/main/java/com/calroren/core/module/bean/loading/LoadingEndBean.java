package com.calroren.core.module.bean.loading;

/**
 * List item shown when there is no further page.
 */
public class LoadingEndBean {
}
