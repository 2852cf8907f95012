/*
 * Registers the single route of the "listen" group, mapping /listen/detail to ListenDetailActivity
 * so the router can open it by path.
 */
package com.alibaba.android.arouter.routes;

import com.calroren.bookteller.ui.booklisten.detail.ListenDetailActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$listen implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // bookId is typed as a string (code 8), and the extra is the Integer.MIN_VALUE default rather
    // than the 1 used on marked app routes.
    atlas.put("/listen/detail", RouteMeta.build(RouteType.ACTIVITY, ListenDetailActivity.class, "/listen/detail", "listen", new HashMap<String, Integer>() {{put("bookId", 8); }}, -1, -2147483648));
  }
}
