/*
 * Registers LoginInterceptor so the router runs it during navigation.
 */
package com.alibaba.android.arouter.routes;

import com.calroren.bookteller.apis.interceptor.LoginInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Key 1 is this interceptor's priority, and the router orders interceptors by it.
    interceptors.put(1, LoginInterceptor.class);
  }
}
