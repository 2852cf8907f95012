/*
 * Shows one topic's detail screen: a collapsing header with cover image and title, then a
 * two-column grid of books under full-width header rows. On every resume the fragment asks the
 * presenter to load the topic whose id is stored in its arguments. The presenter calls back
 * onLoadActivityInfo, which rebuilds the header rows and sets up the buy and share controls, and
 * then onSetAdapter, which puts those header rows in front of the books in the shared oldItems
 * list. The header rows must be built before onSetAdapter runs, because it copies them as the list
 * prefix. A successful purchase from the topic dialog starts the same load again.
 */
package com.calroren.series.module.comm;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.calroren.core.bean.EmptyItem;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.binder.EmptyViewBinder;
import com.calroren.core.binder.LoadingEndViewBinder;
import com.calroren.core.binder.LoadingViewBinder;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.dialog.ShareBottomDialog;
import com.calroren.core.dialog.TopicBottomDialog;
import com.calroren.core.module.base.BaseListNoSwipeFragment;
import com.calroren.core.module.bean.loading.LoadingBean;
import com.calroren.core.module.bean.loading.LoadingEndBean;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.share.ShareAction;
import com.calroren.core.utils.share.ShareType;
import com.calroren.series.R;
import com.calroren.series.bean.Divider;
import com.calroren.series.bean.Title;
import com.calroren.series.binder.SeriesDividerBinder;
import com.calroren.series.binder.SeriesListItemBinder;
import com.calroren.series.binder.SeriesListItemHeaderBinder;
import com.calroren.series.binder.SeriesTitleBinder;
import com.calroren.share.bean.ShareEntity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommSeriesFragment extends BaseListNoSwipeFragment<ICommSeries.Presenter> implements ICommSeries.View {
    private static final String TAG = "CommSeriesFragment";
    private String categoryId;
    /**
     * Header rows (empty item, title, description text, divider). They are rebuilt on each load
     * and placed in front of every book list in onSetAdapter.
     */
    private Items header = new Items();
    /**
     * The same instance is reused as the first header row on every load.
     */
    private final EmptyItem emptyItem = new EmptyItem();
    private ImageView series_header_bg_iv;           //专题封面
    private SeriesListItemBinder seriesListItemBinder;
    private View buy_btn;
    private View topicBuyContainer, buyContainer;
    private TextView price, discountPrice;
    //专题标题
    private TextView title;

    private ImageView shareImg;

    @Override
    protected int attachLayoutId() {
        return R.layout.series_fragment_layout;
    }

    /**
     * The id is stored under a key equal to the class name, and initData reads it back with that
     * key, so the two must change together.
     */
    public static CommSeriesFragment newInstance(String titleId) {
        Bundle args = new Bundle();
        args.putString("CommSeriesFragment", titleId);
        CommSeriesFragment fragment = new CommSeriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() throws NullPointerException {
        // getArguments() is null when the fragment was created without newInstance, which is the
        // case the declared NullPointerException covers.
        categoryId = getArguments().getString("CommSeriesFragment");
    }

    @Override
    protected void initView(View mView) {
        super.initView(mView);
        CollapsingToolbarLayout.LayoutParams aParams = (CollapsingToolbarLayout.LayoutParams) mView.findViewById(R.id.toolbar).getLayoutParams();
        // Moves the toolbar down by the status bar height, so it sits below the status bar in the
        // immersive layout.
        aParams.topMargin = ImmersionBar.getStatusBarHeight(getActivity());
        title = mView.findViewById(R.id.title);
        AppBarLayout appBarLayout = mView.findViewById(R.id.app_bar);
        // The app bar is two thirds of the screen width tall; for example, 1080 px wide gives 720
        // px.
        appBarLayout.getLayoutParams().height = (AndroidUtil.getScreenWith(getActivity()) * 2 / 3);
        final ImageView backImg = mView.findViewById(R.id.back_img);
        shareImg = mView.findViewById(R.id.end_icon);
        // An offset of 0 means fully expanded. An offset whose magnitude reaches the total scroll
        // range means fully collapsed, and only then does the bar turn white, switch to the dark
        // icons and show the title. Every state in between uses the expanded look.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            if (verticalOffset == 0) {
                appBarLayout1.setBackgroundColor(Color.TRANSPARENT);
                backImg.setImageResource(R.drawable.ic_back_topic_expand);
                shareImg.setImageResource(R.drawable.ic_share_topic_expand);
                title.setVisibility(View.INVISIBLE);
            } else if (Math.abs(verticalOffset) >= appBarLayout1.getTotalScrollRange()) {
                appBarLayout1.setBackgroundColor(Color.WHITE);
                backImg.setImageResource(R.drawable.ic_back_btn_red);
                shareImg.setImageResource(R.drawable.ic_share_topic);
                title.setVisibility(View.VISIBLE);
            } else {
                appBarLayout1.setBackgroundColor(Color.TRANSPARENT);
                backImg.setImageResource(R.drawable.ic_back_topic_expand);
                shareImg.setImageResource(R.drawable.ic_share_topic_expand);
                title.setVisibility(View.INVISIBLE);
            }
        });
        series_header_bg_iv = mView.findViewById(R.id.header_img);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Only BookVO rows take one of the two columns, so books sit two per row. Header, divider,
        // loading, end and empty rows span both columns. The lookup reads oldItems, the list the
        // adapter is built on.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (oldItems.get(position) instanceof BookVO) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        // Each row class needs a registered binder. Plain String rows are the description text
        // added in onLoadActivityInfo.
        adapter = new MultiTypeAdapter(oldItems);
        adapter.register(String.class, new SeriesListItemHeaderBinder());
        adapter.register(Divider.class, new SeriesDividerBinder());
        adapter.register(Title.class, new SeriesTitleBinder());
        seriesListItemBinder = new SeriesListItemBinder();
        adapter.register(BookVO.class, seriesListItemBinder);
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        adapter.register(EmptyItem.class, new EmptyViewBinder());
        recyclerView.setAdapter(adapter);
        backImg.setOnClickListener(view -> {
            onBackPressed();
        });
        buy_btn = mView.findViewById(R.id.series_bottom_navigation);
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap navigates once. The route opens the user screen with position 2.
        RxView.clicks(buy_btn).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> {
            ARouter.getInstance().build("/user/index").withInt("position", 2).navigation();
        });

        topicBuyContainer = mView.findViewById(R.id.topic_buy_container);
        price = mView.findViewById(R.id.price);
        discountPrice = mView.findViewById(R.id.discount_price);
        buyContainer = mView.findViewById(R.id.buy_container);
    }

    private void onBackPressed() {
        getActivity().finish();
    }

    /**
     * A missing stored user, a user who is not logged in or a user who is not VIP all count as
     * non-VIP.
     */
    private boolean isVip() {
        UserInfo userInfo = DatabaseHelper.getCurrentUser();
        return userInfo != null && userInfo.isLogin() && userInfo.isVip();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume means that coming back from another screen fetches the topic
        // again, including its bought state.
        presenter.doLoadData(categoryId);
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // The request itself is started in onResume; here only the loading indicator is shown.
        onLoadData();
    }

    @Override
    public void onLoadData() {
        onShowLoading();
    }

    @Override
    public void onLoadActivityInfo(ActivityVO vo) {
        // Cleared first because this runs on every resume and after every purchase; otherwise
        // header rows would pile up.
        header.clear();
        seriesListItemBinder.setmActivity(getActivity());
        seriesListItemBinder.setBuy(vo.isBuy());
        seriesListItemBinder.setActivityVO(vo);
        title.setText(vo.getTitle());
        MineImageLoader.loadNormal(getContext(), vo.getListcover(), series_header_bg_iv);
        header.add(emptyItem);
        String desc = vo.getDesc();
        // A description with fewer than four CRLF-separated parts gets three blank lines appended.
        // For example, "a\r\nb" splits into 2 parts and is shown five lines tall.
        if (vo.getDesc().split("\r\n").length < 4) {
            desc += "\r\n\r\n\r\n";
        }
        header.add(new Title(vo.getTitle()));
        header.add(desc);
        // The divider label carries the book count, and shows 0 when the book list is null.
        header.add(new Divider(String.format("绘本（共%d）", vo.getBooks() == null ? 0 : vo.getBooks().size())));
        // VIPs see no buy bar. For non-VIPs with type 7 or 8, the bar and the topic buy button are
        // shown only when vo.isBuy() is true, and otherwise everything is hidden. Any other type
        // shows the bar without the topic button. Whenever the bar shows, the list gets a 50 dp
        // bottom margin so the bar does not cover the last rows; at density 3 that is 150 px.
        if (isVip()) {
            buyContainer.setVisibility(View.GONE);
        } else {
            if (vo.getType() == 7 || vo.getType() == 8) {
                if (vo.isBuy()) {
                    buyContainer.setVisibility(View.VISIBLE);
                    topicBuyContainer.setVisibility(View.VISIBLE);
                    ((CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams()).bottomMargin = ((int) (50 * AndroidUtil.getDensity(mContext)));
                } else {
                    buyContainer.setVisibility(View.GONE);
                    topicBuyContainer.setVisibility(View.GONE);
                    ((CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams()).bottomMargin = 0;
                }
            } else {
                buyContainer.setVisibility(View.VISIBLE);
                topicBuyContainer.setVisibility(View.GONE);
                ((CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams()).bottomMargin = ((int) (50 * AndroidUtil.getDensity(mContext)));
            }
            // Strikes through the full price; the discounted price is shown beside it.
            price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            price.setText(vo.getPrice() + "元");
            discountPrice.setText(vo.getDiscountPrice() + "元购买");
            // When the dialog reports success, the topic is reloaded so the buy bar and the
            // binder's bought flag reflect the purchase.
            topicBuyContainer.setOnClickListener(view ->
                    TopicBottomDialog.showDialog(getActivity(), vo.getProductId(), vo.getTitle(),
                            "（" + vo.getTotal() + "本)", vo.getDiscountPrice(), isSuccess -> {
                                if (isSuccess) {
                                    presenter.doLoadData(categoryId);
                                }
                            }));
        }
        // The listener is set again on every load, so it shares the topic from the latest load.
        shareImg.setOnClickListener(view -> {
            ShareEntity entity = new ShareEntity();
            entity.setTitle("晓读故事屋 | " + vo.getTitle());
            entity.setContent(vo.getDesc());
            entity.setUrl(vo.getShareUrl());
            entity.setImgUrl(vo.getCover());
            ShareBottomDialog.showShareDialog(getActivity(), new ShareBottomDialog.ShareListener() {
                @Override
                public void result(ShareType type) {
                    ShareAction.share(type, entity);
                }

                @Override
                public void close() {

                }
            });
        });
    }

    @Override
    public void onSetAdapter(List items) {
        // Header rows come first, then books. DiffCallback works from oldItems to newItems against
        // the adapter. oldItems is then refilled in place, so the adapter and the span lookup keep
        // pointing at the same list object.
        Items newItems = new Items(header);
        newItems.addAll(items);
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
        canLoadMore = true;
        onHideLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShowNoMore() {
        // Runs on the UI thread because it may be called from elsewhere. When there are rows, the
        // last one (the trailing footer row) is dropped from a copy and the adapter shows that
        // copy, while oldItems still holds it. When there are no rows, the adapter gets oldItems
        // itself. In both cases further load-more is turned off.
        getActivity().runOnUiThread(() -> {
            if (oldItems.size() > 0) {
                Items items = new Items(oldItems);
                int index = items.size() - 1;
                items.remove(index);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            } else if (oldItems.size() == 0) {
                adapter.setItems(oldItems);
                adapter.notifyDataSetChanged();
            }
            canLoadMore = false;
        });
    }

    @Override
    public void setPresenter(ICommSeries.Presenter presenter) {
        // Creates its own CommSeriesPresenter when given null; a non-null argument leaves
        // this.presenter as it was.
        if (null == presenter) {
            this.presenter = new CommSeriesPresenter(this);
        }
    }
}
