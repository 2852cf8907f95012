/*
 * Builds the home tab: a card-style auto-playing banner whose slides recolor the header and
 * toolbar, search and four shortcut tiles that navigate by ARouter routes, and a vertical activity
 * list. A FirstFragmentPresenter created in onCreateView loads banner and activity data on every
 * resume, and again when the fragment is shown with an empty list, then calls back
 * onLoadBannerData and onLoadActivity. The NestedScrollView's offset is tracked so slide changes
 * stop recoloring once the page is scrolled down.
 */
package com.calroren.jingxuan.module.first;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.glideutils.GlideImageLoader;
import com.calroren.core.utils.screen.ViewAdapter;
import com.calroren.core.view.CardTransformer;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.bean.Carouse.CarouseItemBean;
import com.calroren.jingxuan.binder.Register;
import com.calroren.jingxuan.view.HeaderView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.MultiTypeAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FirstFragment extends Fragment implements IFirstPresenter.View<IFirstPresenter> {

    private static final String TAG = "FirstFragment";

    private IFirstPresenter mPresenter;

    /**
     * bannerDatas, bannerCovers and colorList are filled from the same server list in
     * onLoadBannerData, so one banner position indexes all three.
     */
    private List<CarouseItemBean> bannerDatas = new ArrayList<>();

    private List<String> bannerCovers = new ArrayList<>();

    private List<ActivityVO> activitysDatas = new ArrayList<>();

    private RecyclerView activityRecycleView = null;
    /**
     * The adapter holds activitysDatas itself, so onLoadActivity must update this list in place
     * and notify rather than assign a new list.
     */
    private MultiTypeAdapter activityAdapter = new MultiTypeAdapter(activitysDatas);


    private List<String> colorList = new ArrayList<>();
    /**
     * Latest vertical scroll offset of the NestedScrollView in pixels, compared against 130 dp in
     * onPageSelected.
     */
    private int scrolledY = 0;

    private HeaderView headerView;
    private float delatY;

    private View view;

    private Banner homeBanner;

    private Toolbar toolbar;

    private NestedScrollView jx_nestedScrollView;

    public static FirstFragment getInstance() {
        return new FirstFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.first_fragment_layout, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        initView(view);
        // Passing null makes setPresenter build the default presenter; this must run before
        // onResume, which calls mPresenter directly.
        setPresenter(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are repeated on every resume, and their results replace the current lists
        // when they arrive.
        mPresenter.loadBannerData();
        mPresenter.loadActivity();
    }

    private void initView(View view) {

        headerView = view.findViewById(R.id.jx_banner_bg);

        jx_nestedScrollView = view.findViewById(R.id.jx_nestedScrollView);
        delatY = ViewAdapter.getCurrentPxByDP(getContext(), 50);

        toolbar = view.findViewById(R.id.toolbar);
        // Top padding is set to the status bar height so the toolbar content sits below the status
        // bar; the other sides keep their padding.
        toolbar.setPadding(
                toolbar.getPaddingLeft(),
                (int) ViewAdapter.getStatusBarHeight(getContext()),
                toolbar.getPaddingRight(),
                toolbar.getPaddingBottom());

        toolbar.findViewById(R.id.toolbar_search).setOnClickListener(v -> {
            ARouter.getInstance().build("/search/index").navigation();
        });

        setClickListener(view);

        homeBanner = view.findViewById(R.id.jx_banner);
        homeBanner.setPageTransformer(true, new CardTransformer());
        // Keeps up to three offscreen pages and auto-plays with 3000 ms between slides.
        homeBanner.setOffscreenPageLimit(3);
        homeBanner.setDelayTime(3000);
        homeBanner.isAutoPlay(true);
        homeBanner.setBannerStyle(0);
        homeBanner.setImageLoader(new GlideImageLoader());
        homeBanner.setOnBannerListener(position -> {
            // The banner position indexes bannerDatas, which holds the same items in the same
            // order as the covers passed to setImages.
            HomeBannerHelper.getHomeBannerHelper().goDetail(bannerDatas.get(position));
            UmengHelper.event(UmengHelper.INDEX_CLICK_BANNER);
        });

        homeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolors only while the fragment is attached, the page is scrolled less than 130
                // dp (390 px at density 3), and colours have been loaded.
                if (getContext() == null) {
                    return;
                }
                if (scrolledY >= (AndroidUtil.getDensity(getContext()) * 130)) {
                    return;
                }
                if (colorList.size() == 0) {
                    return;
                }
                int parseColor;
                try {
                    // The position indexes colorList in the same order as the covers; a colour
                    // string Color.parseColor rejects is logged and the previous colour stays.
                    parseColor = Color.parseColor(colorList.get(position));
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    Log.e(TAG, "Invalid banner colour", e);
                    return;
                }
                headerView.setColor(parseColor);
                toolbar.setBackgroundColor(parseColor);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        activityRecycleView = view.findViewById(R.id.activity_container);
        activityRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        Register.registerFirstActivityItem(activityAdapter);
        activityRecycleView.setAdapter(activityAdapter);

        // The cast picks NestedScrollView's own listener interface for the lambda; each scroll
        // stores the new offset for onPageSelected.
        jx_nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            this.scrolledY = scrollY;
        });
    }

    /**
     * Each tile ignores repeat taps for one second, routes through onClick with its own id, and
     * its subscription is disposed at ON_DESTROY through bindAutoDispose.
     */
    private void setClickListener(View view) {

        RxView.clicks(view.findViewById(R.id.cate_layout))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> onClick(R.id.cate_layout));
        RxView.clicks(view.findViewById(R.id.en_area_layout))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> onClick(R.id.en_area_layout));
        RxView.clicks(view.findViewById(R.id.like_layout))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> onClick(R.id.like_layout));
        RxView.clicks(view.findViewById(R.id.news_layout))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> onClick(R.id.news_layout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps a tile id to its route; only the category and English tiles log analytics events, and
     * the newest-arrivals tile opens the best-selling list with category id 2 and its title.
     */
    public void onClick(int viewId) {
        if (viewId == R.id.cate_layout) {
            ARouter.getInstance()
                    .build("/cate/search")
                    .navigation();
            UmengHelper.event(UmengHelper.INDEX_CLICK_CAT);
        } else if (viewId == R.id.en_area_layout) {
            ARouter.getInstance()
                    .build("/english/level/page")
                    .navigation();
            UmengHelper.event(UmengHelper.INDEX_CLICK_ENG);
        } else if (viewId == R.id.like_layout) {
            ARouter.getInstance()
                    .build("/en/best/sell")
                    .navigation();
        } else if (viewId == R.id.news_layout) {
            ARouter.getInstance()
                    .build("/bestselling/index")
                    .withString("categoryId", "2")
                    .withString("title", "最新上架")
                    .navigation();
        }
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onLoadDataError() {
        Log.e(TAG, "JXFragment load data error");
    }

    @Override
    public void onLoadBannerData(List<CarouseItemBean> datas) {
        colorList.clear();
        bannerCovers.clear();
        for (CarouseItemBean item : datas) {
            colorList.add(item.getBgcolor());
            bannerCovers.add(item.getCover());
        }

        if (!colorList.isEmpty()) {
            try {
                int firstColor = Color.parseColor(colorList.get(0));
                headerView.setColor(firstColor);
                toolbar.setBackgroundColor(firstColor);
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                Log.e(TAG, "Invalid banner colour", e);
            }
        }

        bannerDatas.clear();
        bannerDatas.addAll(datas);
        homeBanner.setImages(bannerCovers);
        homeBanner.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again, only lists still empty, e.g. after a failed
        // request, are reloaded; hiding does nothing.
        super.onHiddenChanged(hidden);
        if (hidden || mPresenter == null)
            return;
        if (activitysDatas.size() == 0) {
            mPresenter.loadActivity();
        }
        if (bannerDatas.size() == 0) {
            mPresenter.loadBannerData();
        }
    }

    @Override
    public void onLoadActivity(List<ActivityVO> activitysDatas) {
        // The parameter shadows the field; the field list is cleared and refilled because the
        // adapter keeps a reference to it.
        this.activitysDatas.clear();
        this.activitysDatas.addAll(activitysDatas);
        activityAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(IFirstPresenter presenter) {
        // A null presenter falls back to a new FirstFragmentPresenter bound to this view.
        this.mPresenter = presenter == null ? new FirstFragmentPresenter(this) : presenter;
    }
}
