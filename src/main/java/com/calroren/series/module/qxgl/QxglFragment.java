/*
 * Shows the emotion-management picture-book series as one list: a placeholder item, an intro text,
 * a divider, the books and a trailing loading item. fetchData and onLoadData ask the presenter for
 * data. The presenter answers through onSetAdapter, which diffs the rebuilt list against oldItems,
 * or through onShowNoMore. A query on logged-in UserInfo rows shows or hides the bottom buy
 * button, and tapping that button routes to /user/index with position 2.
 */
package com.calroren.series.module.qxgl;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calroren.core.bean.EmptyItem;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.module.base.BaseListNoSwipeFragment;
import com.calroren.core.module.bean.loading.LoadingBean;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.log.LogAction;
import com.calroren.series.R;
import com.calroren.series.bean.Divider;
import com.calroren.series.binder.Register;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.MultiTypeAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 情绪管理系列绘本
 */
public class QxglFragment extends BaseListNoSwipeFragment<IQXGL.Presenter>
        implements IQXGL.View {

    private final static String TAG = "CommSeriesFragment";

    //BUNDLE KEYS GROUP
    private final static String CID = "CommSeriesFragment";

    private View buy_btn;
    //分类ID
    private String categoryId;

    /**
     * The same instance is added on every rebuild, so the placeholder stays the same object across
     * diffs.
     */
    private final EmptyItem emptyItem = new EmptyItem();

    @Override
    protected int attachLayoutId() {
        return R.layout.series_fragment_layout;
    }


    /**
     * 根据ID生成Fragment实例
     */
    public static QxglFragment newInstance(String cid) {
        Bundle args = new Bundle();
        args.putString(CID, cid);
        QxglFragment fragment = new QxglFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() throws NullPointerException {
        // getArguments() is null when the fragment was not built through newInstance, which makes
        // this line throw.
        categoryId = getArguments().getString(CID);
    }


    /**
     * Emits again whenever the set of logged-in UserInfo rows changes. Only the first row decides:
     * a VIP hides the buy button, while a non-VIP or no logged-in user shows it. buy_btn must
     * already be assigned before this runs.
     */
    private void subscribeUserInfo(){
        DatabaseHelper.DBInstance()
                .where(UserInfo.class)
                .equalTo("isLogin", true)
                .findAll().asFlowable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe((userInfos) -> {
                    if (userInfos.size() > 0) {
                        if (userInfos.get(0).isVip()) {
                            buy_btn.setVisibility(View.GONE);
                        } else {
                            buy_btn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        buy_btn.setVisibility(View.VISIBLE);
                    }
                }, LogAction::print);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        //动态设置沉浸式banner的布局高度
        View statusBar = rootView.findViewById(R.id.status_bar);
        // Sizes the placeholder view to the real status-bar height so the content starts below the
        // system bar.
        statusBar.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // set adapter
        adapter = new MultiTypeAdapter(oldItems);
        Register.registerBookSeriesItem(adapter);
        recyclerView.setAdapter(adapter);

        //返回
        rootView.findViewById(R.id.series_toolbar_back).setOnClickListener(v -> {
            onBackPressed();
        });


        buy_btn = rootView.findViewById(R.id.series_bottom_navigation);
        RxView.clicks(buy_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe((o) -> {
                    ARouter.getInstance().build("/user/index")
                            .withInt("position", 2)
                            .navigation();
                });
        // Called last in initView because the subscriber writes to buy_btn, which is assigned just
        // above.
        subscribeUserInfo();
    }

    private void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void fetchData() {
        super.fetchData();
        onLoadData();
    }


    @Override
    public void onLoadData() {
        onShowLoading();
        presenter.doLoadData(categoryId);
    }


    @Override
    public void onSetAdapter(List bookVOList) {
        // The whole list is rebuilt from the presenter's full accumulated copy each time, not
        // appended to.
        Items items = new Items();
        //加载占位图
        items.add(emptyItem);
        String intro = "和孩子们一起读关于情绪管理的绘本，让孩子们学会慢慢接纳和表达不同的情绪。布克听听给大家推荐美国作者科妮莉亚\ufe52莫德\ufe52斯皮尔曼的情绪管理系列绘本，一起和孩子们享受亲子共度时光吧！";
        items.add(intro);
        // The divider label always shows a count of 8, whatever the size of bookVOList.
        items.add(new Divider("绘本（8）"));
        items.addAll(bookVOList);
        //上拉加载
        items.add(new LoadingBean());
        //检查资源复用对比旧数据淘汰无变化的数据使item不变化
        DiffCallback.create(oldItems, items, adapter);
        oldItems.clear();
        oldItems.addAll(items);
        // Re-enables paging, which onShowNoMore turns off.
        canLoadMore = true;
        onHideLoading();
        recyclerView.stopScroll();
    }


    @Override
    public void onShowNoMore() {
        // Rebinds a copy of oldItems without its last element, the trailing LoadingBean, while
        // oldItems itself keeps it. With no items it rebinds the empty list. This runs on the UI
        // thread because it touches the adapter.
        getActivity().runOnUiThread(() -> {
            if (oldItems.size() > 0) {
                Items items = new Items(oldItems);
                items.remove(items.size() - 1);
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
    public void setPresenter(IQXGL.Presenter presenter) {
        // Only a null argument has an effect: it creates a QXGLPresenter bound to this fragment. A
        // non-null argument leaves this.presenter unchanged.
        if (presenter == null) this.presenter = new QXGLPresenter(this);
    }

    public void upDateData(String categoryID){
        // Requests another page through the presenter without clearing its accumulated data or
        // showing the loading state.
        presenter.doLoadData(categoryID);
    }
}
