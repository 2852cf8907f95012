package com.calroren.core.module.bean.loading;

/**
 * List item shown while the next page loads.
 */
public class LoadingBean {
}
