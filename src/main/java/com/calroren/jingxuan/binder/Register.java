/*
 * Static helpers that tell a MultiTypeAdapter which binder draws each data class. Most map one
 * class to one binder. ActivityVO maps to seven binders, and the one used for each item is chosen
 * by its type value. registerClassificationItem and registerRestrictionItem both bind BookVO, to
 * different binders. Which cell a BookVO gets therefore depends on which of the two an adapter was
 * set up with.
 */
package com.calroren.jingxuan.binder;

import com.calroren.commview.binder.classificationitem.ClassItemBinder;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.binder.LoadingEndViewBinder;
import com.calroren.core.module.bean.loading.LoadingEndBean;
import com.calroren.jingxuan.bean.Carouse.CarouseItemBean;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;
import com.calroren.jingxuan.binder.banner.RestrictionBannerBinder;
import com.calroren.jingxuan.binder.carousel.CarouselBinder;
import com.calroren.jingxuan.binder.first.Activity3ItemBinder;
import com.calroren.jingxuan.binder.first.ActivityEmptyItemBinder;
import com.calroren.jingxuan.binder.first.ActivityFreeBinder;
import com.calroren.jingxuan.binder.first.ActivityGirdItemBinder;
import com.calroren.jingxuan.binder.first.ActivityRecommendBinder;
import com.calroren.jingxuan.binder.first.ActivitySeriesItemBinder;
import com.calroren.jingxuan.binder.first.ActivityWithChildBinder;
import com.drakeet.multitype.MultiTypeAdapter;

public class Register {
    /**
     * Each BookVO is drawn with ClassItemBinder; the nested book lists of the activity cells use
     * this.
     */
    public static void registerClassificationItem(MultiTypeAdapter adapter) {
        adapter.register(BookVO.class, new ClassItemBinder());
    }

    /** Banner slides (BannerItemBean is a CarouseItemBean). */
    public static void registerBannerItem(MultiTypeAdapter adapter) {
        adapter.register(CarouseItemBean.class, new CarouselBinder());
    }

    /** Restriction-free books of the home banner. */
    public static void registerRestrictionItem(MultiTypeAdapter adapter) {
        adapter.register(BookVO.class, new RestrictionBannerBinder());
    }

    /**
     * Bookshelf adapters also register LoadingEndBean, so such a bean placed in the items list is
     * drawn with LoadingEndViewBinder.
     */
    public static void registerBookShelfItem(MultiTypeAdapter adapter) {
        adapter.register(BookShelfItem.class,new BookShelfItemBinder());
        adapter.register(LoadingEndBean.class,new LoadingEndViewBinder());
    }

    /**
     * Every binder the linker can return must appear in to(). The linker ignores the index
     * argument and decides from the item alone.
     */
    public static void registerFirstActivityItem(MultiTypeAdapter adapter) {
        adapter.register(ActivityVO.class)
                .to(
                        new ActivityGirdItemBinder(),
                        new Activity3ItemBinder(),
                        new ActivityWithChildBinder(),
                        new ActivityFreeBinder(),
                        new ActivityRecommendBinder(),
                        new ActivityEmptyItemBinder(),
                        new ActivitySeriesItemBinder()
                )
                .withJavaClassLinker((index, activityVO) -> {
                    // Types 1, 7 and 8 all use the series binder. Type 2 is the grid, 3 the free
                    // countdown, 4 the three tiles, 5 the single recommendation and 6 the
                    // with-child cell. Any other value, 0 or 9 for example, falls to the empty
                    // binder.
                    switch (activityVO.getType()) {
                        case 1:
                            return ActivitySeriesItemBinder.class;
                        case 2:
                            return ActivityGirdItemBinder.class;
                        case 3:
                            return ActivityFreeBinder.class;
                        case 4:
                            return Activity3ItemBinder.class;
                        case 5:
                            return ActivityRecommendBinder.class;
                        case 6:
                            return ActivityWithChildBinder.class;
                        case 7:
                            return ActivitySeriesItemBinder.class;
                        case 8:
                            return ActivitySeriesItemBinder.class;
                        default:
                            return ActivityEmptyItemBinder.class;
                    }
                });

    }
}
