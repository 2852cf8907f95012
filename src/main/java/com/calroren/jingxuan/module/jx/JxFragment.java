/*
 * Shows the featured home screen: a banner, a restriction-free carousel, shortcut icons and two
 * classification grids, with taps routed through ARouter. onCreateView inflates the layout,
 * initView finds views and wires throttled click streams, and initData attaches a
 * JXFragmentPresenter, registers item binders and starts the banner load. Each reload-mode
 * callback then requests the next section: banner, free-time, first classification, then
 * loadClassificationTwo, which the presenter answers with the enlightenment query. A failed or
 * non-success load ends that chain, leaving later sections empty. Click and load subscriptions are
 * disposed at the fragment's ON_DESTROY.
 */
package com.calroren.jingxuan.module.jx;

import androidx.lifecycle.Lifecycle;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.utils.DiffCallback;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.bean.banner.BannerItemBean;
import com.calroren.jingxuan.binder.Register;
import com.calroren.jingxuan.view.banner.BannerLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.calroren.core.utils.Items;
import com.drakeet.multitype.MultiTypeAdapter;

public class JxFragment extends Fragment implements IJXPresenter.View<IJXPresenter> {

    private static final String TAG = "JxFragment";

    private Toolbar toolbar;

    private IJXPresenter mPresenter;

    /**
     * Each section keeps an Items list that backs its adapter at construction and, in diff mode,
     * holds the last shown data to compare against; the layout and recycler view fields stay null
     * until initView runs.
     */
    private Items oldBannerItems = new Items();
    private BannerLayout bannerLayout = null;
    private MultiTypeAdapter bannerAdapter = new MultiTypeAdapter(oldBannerItems);

    private Items oldFreeTimeItems = new Items();
    private BannerLayout freeTimeLayout = null;
    private MultiTypeAdapter freeTimeAdapter = new MultiTypeAdapter(oldFreeTimeItems);

    private Items oldClassOneItems = new Items();
    private RecyclerView classOneRecycleView = null;
    private MultiTypeAdapter classOneAdapter = new MultiTypeAdapter(oldClassOneItems);

    private Items oldClassTwoItems = new Items();
    private RecyclerView classTwoRecycleView = null;
    private MultiTypeAdapter classTwoAdapter = new MultiTypeAdapter(oldClassTwoItems);

    private Items oldClassThreeItems = new Items();
    private RecyclerView classThreeRecycleView = null;
    private MultiTypeAdapter classThreeAdapter = new MultiTypeAdapter(oldClassThreeItems);

    /**
     * Chooses how callbacks apply data: true rebinds the adapter and starts the next load, false
     * diffs against the old list and starts nothing. It starts true and no method of this class
     * sets it to false.
     */
    private boolean isReload = true;

    private int mSpanCount = 3;//设置一行显示多少列


    public static JxFragment getInstance() {
        return new JxFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the layout params resolve.
        View root = inflater.inflate(R.layout.jx_fragment_layout, container, false);

        ScreenAdapterTools.getInstance().loadView(root);
        // initView must run before initData, so the layouts and recycler views that the load
        // callbacks fill are already found.
        initView(root);
        initData();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View root) {
        toolbar = root.findViewById(R.id.toolbar);
        // The search button goes straight to the search route with no extras and without the
        // throttling used by the other taps.
        toolbar.findViewById(R.id.toolbar_search).setOnClickListener(view -> {
            ARouter.getInstance().build("/search/index").navigation();
        });
        setClickListener(root);
        bannerLayout = root.findViewById(R.id.jx_banner);
        freeTimeLayout = root.findViewById(R.id.jx_restriction_banner);
        // throttleFirst passes the first click and drops any more within one second, so a double
        // tap opens the more-list screen once; the icon below opens the same screen.
        RxView.clicks(root.findViewById(R.id.jx_more_restriction_text))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    BookApiQueryDTO dto = new BookApiQueryDTO();
                    // The dto carries only model 2, with its page fields left unset; position 3
                    // and the resource title go along as separate extras.
                    dto.setModel(2);
                    ARouter.getInstance().build("/more_activity/index")
                            .withInt("position", 3)
                            .withString("title", getString(R.string.restriction_free))
                            .withObject("dto", dto)
                            .navigation();
                });
        RxView.clicks(root.findViewById(R.id.jx_more_restriction_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    BookApiQueryDTO dto = new BookApiQueryDTO();
                    dto.setModel(2);
                    ARouter.getInstance().build("/more_activity/index")
                            .withInt("position", 3)
                            .withString("title", getString(R.string.restriction_free))
                            .withObject("dto", dto)
                            .navigation();
                });
        // Each classification section is an included layout, so shared ids such as
        // jx_classification_title are looked up inside its container; a lookup from root would
        // return only the first match in the tree.
        FrameLayout classOneContainer = root.findViewById(R.id.jx_class_1_container);
        TextView classOneTitle = classOneContainer.findViewById(R.id.jx_classification_title);
        classOneTitle.setText(R.string.classOne);
        RxView.clicks(classOneContainer.findViewById(R.id.jx_more_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    goClassification(1);
                });
        RxView.clicks(classOneContainer.findViewById(R.id.jx_more_text))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    goClassification(1);
                });
        classOneRecycleView = classOneContainer.findViewById(R.id.jx_classification_recycleView);
        // mSpanCount gives three columns, so the six books the presenter requests fill two rows of
        // three.
        classOneRecycleView.setLayoutManager(new GridLayoutManager(getContext(), mSpanCount));

        // The topic image opens the series screen through goClassification(2), not a more-list
        // screen.
        ImageView topicImgView = root.findViewById(R.id.jx_topic_activity_img);
        RxView.clicks(topicImgView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    goClassification(2);
                });

        FrameLayout classThreeContainer = root.findViewById(R.id.jx_class_3_container);
        TextView classThreeTitle = classThreeContainer.findViewById(R.id.jx_classification_title);
        classThreeTitle.setText(R.string.classThree);
        RxView.clicks(classThreeContainer.findViewById(R.id.jx_more_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    goClassification(3);
                });
        RxView.clicks(classThreeContainer.findViewById(R.id.jx_more_text))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    goClassification(3);
                });
        classThreeRecycleView = classThreeContainer.findViewById(R.id.jx_classification_recycleView);
        classThreeRecycleView.setLayoutManager(new GridLayoutManager(getContext(), mSpanCount));
    }

    /**
     * Maps a section number to a route: 1 and 3 open the more-list screen with series 1 or 2 and a
     * fixed title, and 2 opens the series screen for category "1". Any other value does nothing
     * because there is no default branch.
     */
    private void goClassification(int positon) {
        BookApiQueryDTO dto = new BookApiQueryDTO();
        switch (positon) {
            case 1:
                dto.setSeries(1);
                ARouter.getInstance().build("/more_activity/index")
                        .withInt("position", 1)
                        .withString("title", "健康好习惯")
                        .withObject("dto", dto)
                        .navigation();
                break;
            case 2:
                ARouter.getInstance().build("/series/index")
                        .withString("categoryId", "1")
                        .navigation();
                break;
            case 3:
                dto.setSeries(2);
                ARouter.getInstance().build("/more_activity/index")
                        .withInt("position", 1)
                        .withString("title", "心智初启蒙")
                        .withObject("dto", dto)
                        .navigation();
                break;
        }
    }

    /**
     * Each shortcut icon and its label get their own throttled stream and pass their own id to
     * onClick, which treats the pair as one target.
     */
    private void setClickListener(View root) {
        RxView.clicks(root.findViewById(R.id.jx_icon_0))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    onClick(R.id.jx_icon_0);
                });
        RxView.clicks(root.findViewById(R.id.jx_icon_0_label))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    onClick(R.id.jx_icon_0_label);
                });
        RxView.clicks(root.findViewById(R.id.jx_icon_1))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    onClick(R.id.jx_icon_1);
                });
        RxView.clicks(root.findViewById(R.id.jx_icon_1_label))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    onClick(R.id.jx_icon_1_label);
                });
        RxView.clicks(root.findViewById(R.id.jx_icon_2))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    onClick(R.id.jx_icon_2);
                });
        RxView.clicks(root.findViewById(R.id.jx_icon_2_label))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    onClick(R.id.jx_icon_2_label);
                });
    }

    private void initData() {
        // Set before the load below, which calls back into this fragment through the new
        // presenter.
        setPresenter(new JXFragmentPresenter(this));
        // Registration comes before the first load, so each adapter knows its item types by the
        // time a callback binds data; all three classification adapters use the same registration.
        Register.registerBannerItem(bannerAdapter);
        Register.registerRestrictionItem(freeTimeAdapter);
        Register.registerClassificationItem(classOneAdapter);
        Register.registerClassificationItem(classTwoAdapter);
        Register.registerClassificationItem(classThreeAdapter);
        mPresenter.loadBannerData();
    }

    public void onDoubleClick() {
    }

    /**
     * An icon and its label lead to the same route. Icon 0 opens the classification screen, and
     * icons 1 and 2 open the bestselling screen with category "1" or "2" and a fixed title. Any
     * other id does nothing.
     */
    public void onClick(int positon) {
        if (positon == R.id.jx_icon_0_label || positon == R.id.jx_icon_0) {
            ARouter.getInstance().build("/classification/index").withString("categoryId", "1").navigation();
        } else if (positon == R.id.jx_icon_1_label || positon == R.id.jx_icon_1) {
            ARouter.getInstance().build("/bestselling/index").withString("categoryId", "1").withString("title", "畅销绘本").navigation();
        } else if (positon == R.id.jx_icon_2_label || positon == R.id.jx_icon_2) {
            ARouter.getInstance().build("/bestselling/index").withString("categoryId", "2").withString("title", "最新上架").navigation();
        }
    }

    @Override
    public void onLoadBannerData(List<BannerItemBean> bannerData) {
        // In reload mode the new list replaces the adapter's items, the adapter is reattached to
        // the banner and fully refreshed, and only then is the free-time load started, so the
        // sections load one after another.
        if (isReload) {
            bannerAdapter.setItems(bannerData);
            bannerLayout.setAdapter(bannerAdapter);
            bannerAdapter.notifyDataSetChanged();
            mPresenter.loadFreeTimeData();
        } else {
            // In diff mode the new data is wrapped and DiffCallback compares it with the previous
            // list. The old list is then overwritten in place, so the next update diffs against
            // what is now shown.
            Items newItems = new Items(bannerData);
            DiffCallback.create(oldBannerItems, newItems, bannerAdapter);

            oldBannerItems.clear();
            oldBannerItems.addAll(newItems);
        }
    }

    @Override
    public void onLoadFreeTimeData(List freeTimeData) {
        if (isReload) {
            freeTimeAdapter.setItems(freeTimeData);
            freeTimeLayout.setAdapter(freeTimeAdapter);
            freeTimeAdapter.notifyDataSetChanged();
            // The indicator is turned on only after free-time data is bound; this class never
            // turns it on for the top banner.
            freeTimeLayout.setShowIndicator(true);
            // Starting the first classification here makes it wait for the free-time result; if
            // the free-time load fails, it never starts.
            mPresenter.loadClassificationOne();
        } else {
            Items newItems = new Items(freeTimeData);
            DiffCallback.create(oldFreeTimeItems, newItems, freeTimeAdapter);

            oldFreeTimeItems.clear();
            oldFreeTimeItems.addAll(newItems);
        }
    }

    @Override
    public void onLoadClassificationOne(List listOne) {
        if (isReload) {
            classOneAdapter.setItems(listOne);
            classOneRecycleView.setAdapter(classOneAdapter);
            classOneAdapter.notifyDataSetChanged();
            // The presenter serves this call with the enlightenment query, so the next callback to
            // arrive is onLoadClassificationThree.
            mPresenter.loadClassificationTwo();
        } else {
            Items newItems = new Items(listOne);
            DiffCallback.create(oldClassOneItems, newItems, classOneAdapter);

            oldClassOneItems.clear();
            oldClassOneItems.addAll(newItems);
        }
    }

    @Override
    public void onLoadClassificationTwo(List listTwo) {
        if (isReload) {
            classTwoAdapter.setItems(listTwo);
            classTwoRecycleView.setAdapter(classTwoAdapter);
            classTwoAdapter.notifyDataSetChanged();
            mPresenter.loadClassificationTwo();
        } else {
            Items newItems = new Items(listTwo);
            DiffCallback.create(oldClassTwoItems, newItems, classTwoAdapter);

            oldClassTwoItems.clear();
            oldClassTwoItems.addAll(newItems);
        }
    }

    @Override
    public void onLoadClassificationThree(List listThree) {
        // Final section of the chain: no further load is started from here.
        if (isReload) {
            classThreeAdapter.setItems(listThree);
            classThreeRecycleView.setAdapter(classThreeAdapter);
            classThreeAdapter.notifyDataSetChanged();
        } else {
            Items newItems = new Items(listThree);
            DiffCallback.create(oldClassThreeItems, newItems, classThreeAdapter);

            oldClassThreeItems.clear();
            oldClassThreeItems.addAll(newItems);
        }
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Binds to the fragment's own lifecycle at ON_DESTROY, so each stream converted here,
        // including the click streams from initView, is disposed when the fragment is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onLoadDataError() {
        // Only logs; the screen shows no message, and the failed section stays as it was.
        Log.e(TAG, "JXFragment load data error");
    }

    @Override
    public void setPresenter(IJXPresenter presenter) {
        // A null argument falls back to a new presenter bound to this fragment, so mPresenter is
        // never null after this call.
        mPresenter = presenter == null ? new JXFragmentPresenter(this) : presenter;
    }
}
