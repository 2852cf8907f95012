/*
 * Registers every screen of the "app" route group with the router. loadInto receives the router's
 * shared path table and adds one RouteMeta per path. Each entry names the activity to open, its
 * group, the typed parameters that can be injected into it, a priority and an extra integer. Every
 * path here begins with /app/, so a lookup for any such path resolves to this group's entries.
 */
package com.alibaba.android.arouter.routes;

import com.calroren.bookteller.ui.MainActivity;
import com.calroren.bookteller.ui.booklisten.more.ListenTopicActivity;
import com.calroren.bookteller.ui.booklisten.topic.ListenCardActivity;
import com.calroren.bookteller.ui.detail.DetailActivity;
import com.calroren.bookteller.ui.detail.picdetail.PicDetailActivity;
import com.calroren.bookteller.ui.detail.video.VideoDetailActivity;
import com.calroren.bookteller.ui.home.bestsell.BestSellActivity;
import com.calroren.bookteller.ui.home.enarea.EnAreaActivity;
import com.calroren.bookteller.ui.home.more.MoreActivity;
import com.calroren.bookteller.ui.home.newest.NewestActivity;
import com.calroren.bookteller.ui.home.search.SearchActivity;
import com.calroren.bookteller.ui.home.searchcate.CateSearchActivity;
import com.calroren.bookteller.ui.home.series.SeriesActivity;
import com.calroren.bookteller.ui.mine.babyInfo.UserDetailActivity;
import com.calroren.bookteller.ui.mine.babyInfo.UserHobbyActivity;
import com.calroren.bookteller.ui.mine.bookshelf.collection.CollectionActivity;
import com.calroren.bookteller.ui.mine.bookshelf.download.DownloadActivity;
import com.calroren.bookteller.ui.mine.bookshelf.lookhistory.LookHistoryActivity;
import com.calroren.bookteller.ui.mine.bookshelf.order.OrderActivity;
import com.calroren.bookteller.ui.mine.login.LoginActivity;
import com.calroren.bookteller.ui.mine.setting.SettingActivity;
import com.calroren.bookteller.ui.mine.setting.account.AccountActivity;
import com.calroren.bookteller.ui.mine.setting.changephone.ChangePhoneActivity;
import com.calroren.bookteller.ui.mine.vipcenter.VipCenterActivity;
import com.calroren.bookteller.ui.web.WebActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own; each loadInto call only writes into the map it is handed.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last two arguments are priority (-1 on every route here) and the extra value. Routes use
    // either 1 or Integer.MIN_VALUE (-2147483648), and an interceptor can read this from the
    // postcard to treat the 1-marked routes differently, such as account, history, collection,
    // download, order and VIP center.
    atlas.put("/app/account", RouteMeta.build(RouteType.ACTIVITY, AccountActivity.class, "/app/account", "app", null, -1, 1));
    // A parameter map pairs each extra's key with the router's type code, which is used when
    // injecting it into the activity's fields: 8 means string and 0 means boolean. So bookId
    // arrives as a String here and on the other book routes.
    atlas.put("/app/activity/more", RouteMeta.build(RouteType.ACTIVITY, MoreActivity.class, "/app/activity/more", "app", new HashMap<String, Integer>() {{put("title", 8); put("bookId", 8); }}, -1, -2147483648));
    atlas.put("/app/baby/hobby", RouteMeta.build(RouteType.ACTIVITY, UserHobbyActivity.class, "/app/baby/hobby", "app", new HashMap<String, Integer>() {{put("isEdit", 0); }}, -1, 1));
    atlas.put("/app/baby/info", RouteMeta.build(RouteType.ACTIVITY, UserDetailActivity.class, "/app/baby/info", "app", new HashMap<String, Integer>() {{put("isEdit", 0); }}, -1, 1));
    atlas.put("/app/book/detail", RouteMeta.build(RouteType.ACTIVITY, DetailActivity.class, "/app/book/detail", "app", new HashMap<String, Integer>() {{put("bookId", 8); }}, -1, -2147483648));
    atlas.put("/app/book/home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/book/home", "app", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
    atlas.put("/app/book/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/book/search", "app", new HashMap<String, Integer>() {{put("onlySearch", 0); }}, -1, -2147483648));
    atlas.put("/app/book/series", RouteMeta.build(RouteType.ACTIVITY, SeriesActivity.class, "/app/book/series", "app", new HashMap<String, Integer>() {{put("bookId", 8); }}, -1, -2147483648));
    // A route with several parameters lists each one, so a caller opening /app/book/web supplies
    // showActionBar as a boolean and url as a string.
    atlas.put("/app/book/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/app/book/web", "app", new HashMap<String, Integer>() {{put("showActionBar", 0); put("url", 8); }}, -1, -2147483648));
    // A null parameter map marks a route whose target takes no typed extras from the router, as
    // with the four category screens in this run.
    atlas.put("/app/cate/best_sell", RouteMeta.build(RouteType.ACTIVITY, BestSellActivity.class, "/app/cate/best_sell", "app", null, -1, -2147483648));
    atlas.put("/app/cate/en", RouteMeta.build(RouteType.ACTIVITY, EnAreaActivity.class, "/app/cate/en", "app", null, -1, -2147483648));
    atlas.put("/app/cate/newest", RouteMeta.build(RouteType.ACTIVITY, NewestActivity.class, "/app/cate/newest", "app", null, -1, -2147483648));
    atlas.put("/app/cate/search", RouteMeta.build(RouteType.ACTIVITY, CateSearchActivity.class, "/app/cate/search", "app", null, -1, -2147483648));
    atlas.put("/app/listen/cards", RouteMeta.build(RouteType.ACTIVITY, ListenCardActivity.class, "/app/listen/cards", "app", new HashMap<String, Integer>() {{put("topicId", 8); }}, -1, -2147483648));
    atlas.put("/app/listen/topic", RouteMeta.build(RouteType.ACTIVITY, ListenTopicActivity.class, "/app/listen/topic", "app", new HashMap<String, Integer>() {{put("topicId", 8); }}, -1, -2147483648));
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", null, -1, -2147483648));
    atlas.put("/app/look/history", RouteMeta.build(RouteType.ACTIVITY, LookHistoryActivity.class, "/app/look/history", "app", null, -1, 1));
    atlas.put("/app/phone/change", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneActivity.class, "/app/phone/change", "app", new HashMap<String, Integer>() {{put("changePhone", 0); }}, -1, 1));
    // The two player routes share bookId and hasEmbrave. The picture route adds hideRightText and
    // the video route adds isOffLine, and every flag is typed as a boolean.
    atlas.put("/app/player/pic", RouteMeta.build(RouteType.ACTIVITY, PicDetailActivity.class, "/app/player/pic", "app", new HashMap<String, Integer>() {{put("hideRightText", 0); put("hasEmbrave", 0); put("bookId", 8); }}, -1, -2147483648));
    atlas.put("/app/player/video", RouteMeta.build(RouteType.ACTIVITY, VideoDetailActivity.class, "/app/player/video", "app", new HashMap<String, Integer>() {{put("hasEmbrave", 0); put("isOffLine", 0); put("bookId", 8); }}, -1, -2147483648));
    atlas.put("/app/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/setting", "app", null, -1, -2147483648));
    atlas.put("/app/user/collect", RouteMeta.build(RouteType.ACTIVITY, CollectionActivity.class, "/app/user/collect", "app", null, -1, 1));
    atlas.put("/app/user/download", RouteMeta.build(RouteType.ACTIVITY, DownloadActivity.class, "/app/user/download", "app", null, -1, 1));
    atlas.put("/app/user/order", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/app/user/order", "app", null, -1, 1));
    // Putting an existing path again replaces the earlier entry, so each path string must stay
    // unique across these calls.
    atlas.put("/app/vip/center", RouteMeta.build(RouteType.ACTIVITY, VipCenterActivity.class, "/app/vip/center", "app", null, -1, 1));
  }
}
