/*
 * Hosts the bookshelf screen: a scrollable custom tab strip over a ViewPager with three child
 * pages, plus search, history and a shared edit button. The button's label and target follow the
 * selected tab. Edit commands go out as EditorAction values posted on RxBus under the channel
 * names "BookSelfAllFragment" and "DownloadFragment", and availability flags come back on this
 * class's TAG channel. Login state comes from a Realm query and decides whether search and history
 * open their own pages or the user route. Every subscription here is bound through
 * bindAutoDispose, so it ends at ON_DESTROY.
 */
package com.calroren.jingxuan.module.bookshelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.calroren.core.adapter.base.BasePagerAdapter;
import com.calroren.core.app.pages.topicbuy.BuyedTopicFragment;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.module.bookshelf.all.AllFragment;
import com.calroren.jingxuan.module.bookshelf.all.EditorAction;
import com.calroren.jingxuan.module.bookshelf.download.DownloadFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookSelfFragment extends Fragment implements IBookShelf.View<IBookShelf.Presenter> {

    /**
     * RxBus channel name on which this fragment receives EditorAction updates.
     */
    public static final String TAG = "BookSelfFragment";

    private IBookShelf.Presenter presenter;
    private TabLayout  tab_layout;
    private ViewPager  viewPager;
    private List<Fragment> fragmentList;
    private BasePagerAdapter  adapter;
    private List<String>      tabTitles;
    private View  history;
    private View  search;
    /**
     * Whether the first page and the download page currently allow editing. Both start true and
     * change only through RxBus messages.
     */
    private boolean editEnable     = true;
    private boolean editEnableDown = true;

    private Observable<EditorAction> editorObservable;
    private TextView                 edit_btn;
    /**
     * True while any tab other than the first is selected. It decides which page the edit button
     * addresses.
     */
    private boolean                  isDownloadPage;
    /**
     * Stays false until the Realm query first emits, so taps before that go to the user route.
     */
    private boolean                  isLogin       = false;

    /**
     * Labels remembered per page, so switching tabs restores each page's own edit state on the
     * single shared button.
     */
    private String clsEditText = "编辑";
    private String downEditText = "编辑";

    public static BookSelfFragment newInstance() {
        return new BookSelfFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData uses the viewPager, tab_layout and
        // edit_btn that initView looks up.
        View view = inflater.inflate(R.layout.jx_bookshelf_layout, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Sizes the status bar spacer to the system status bar height.
        view.findViewById(R.id.status_bar)
                .getLayoutParams().height = ImmersionBar.getStatusBarHeight(getActivity());

        tab_layout = view.findViewById(R.id.bookshelf_tab);
        viewPager = view.findViewById(R.id.bookshelf_content);
        search = view.findViewById(R.id.bookshelf_search);
        history = view.findViewById(R.id.bookshelf_history);

        // isLogin is read at tap time. A logged-in user opens bookshelf search; anyone else goes
        // to the user route with position 1.
        RxView.clicks(search)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(click -> {
                    if (isLogin) {
                        ARouter.getInstance()
                                .build("/bookshelf_search/index")
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/user/index")
                                .withInt("position", 1)
                                .navigation();
                    }
                });
        RxView.clicks(history)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(click -> {
                    if (isLogin) {
                        ARouter.getInstance()
                                .build("/book/history")
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/user/index")
                                .withInt("position", 1)
                                .navigation();
                    }
                    // Logged on every accepted tap, whether or not the user is logged in.
                    UmengHelper.event(UmengHelper.SHELF_HISTORY);
                });

        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        edit_btn = view.findViewById(R.id.bookshelf_edit);
        editorObservable = RxBus.getInstance()
                .register(BookSelfFragment.TAG);
        editorObservable.as(bindAutoDispose())
                .subscribe(editorAction -> {
                    // HASBOOK/NOBOOK and HASDOWNLOAD/NODOWNLOAD only flip the availability flags.
                    // CANCEL falls through to POST, and both reset the two stored labels and the
                    // button text to the edit state.
                    switch (editorAction) {
                        case HASBOOK:
                            editEnable = true;
                            break;
                        case NOBOOK:
                            editEnable = false;
                            break;
                        case NODOWNLOAD:
                            editEnableDown = false;
                            break;
                        case HASDOWNLOAD:
                            editEnableDown = true;
                            break;
                        case CANCEL:
                        case POST:
                            downEditText = "编辑";
                            clsEditText = "编辑";
                            edit_btn.setText(R.string.edit);
                            break;
                    }
                });

        RxView.clicks(edit_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(click -> {
                    // The current button text selects the mode. If it matches the edit string, the
                    // click starts editing on the current page; otherwise it finishes editing
                    // there. When the current page's flag is false, the click does nothing in
                    // either mode and the label stays as it is.
                    if (edit_btn.getText()
                                .toString()
                                .equalsIgnoreCase(getString(R.string.edit))) {
                        if (isDownloadPage && editEnableDown) {
                            downEditText = "完成";
                            RxBus.getInstance()
                                    .post("DownloadFragment", EditorAction.START);
                            edit_btn.setText(R.string.finish);
                        } else if (!isDownloadPage && editEnable) {
                            clsEditText = "完成";
                            edit_btn.setText(R.string.finish);
                            RxBus.getInstance()
                                    .post("BookSelfAllFragment", EditorAction.START);
                        }
                    } else {
                        if (isDownloadPage && editEnableDown) {
                            downEditText = "编辑";
                            edit_btn.setText(R.string.edit);
                            RxBus.getInstance()
                                    .post("DownloadFragment", EditorAction.POST);
                        } else if (!isDownloadPage && editEnable) {
                            clsEditText = "编辑";
                            edit_btn.setText(R.string.edit);
                            RxBus.getInstance()
                                    .post("BookSelfAllFragment", EditorAction.POST);
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the whole fragment is hidden, both pages are told to cancel and every label returns
        // to the edit state. Becoming visible again triggers nothing here.
        if (hidden) {
            edit_btn.setText(R.string.edit);
            downEditText = "编辑";
            clsEditText = "编辑";
            RxBus.getInstance()
                    .post("BookSelfAllFragment", EditorAction.CANCEL);
            RxBus.getInstance()
                    .post("DownloadFragment", EditorAction.CANCEL);
        }
    }

    /**
     * Watches the Realm query for UserInfo rows with isLogin true and counts any non-empty result
     * as logged in. The flowable emits again whenever those results change, delivered on the main
     * thread, so isLogin follows logins and logouts.
     */
    private void subscribeUserInfo() {
        DatabaseHelper.DBInstance()
                .where(UserInfo.class)
                .equalTo("isLogin", true)
                .findAll()
                .asFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(realmResults -> {
                    isLogin = realmResults != null && realmResults.size() > 0;
                });
    }

    @Override
    public void onLoadData() {
    }

    /**
     * Titles and pages are paired by index: BasePagerAdapter and getTabView both look them up by
     * position, so the two lists must stay in the same order and length.
     */
    protected void initData() {
        tabTitles = new ArrayList<>();
        tabTitles.add("已收藏");
        tabTitles.add("已下载");
        tabTitles.add("已购买");

        fragmentList = new ArrayList<>();
        fragmentList.add(AllFragment.newInstance());
        fragmentList.add(DownloadFragment.newInstance("2"));
        fragmentList.add(new BuyedTopicFragment());

        adapter = new BasePagerAdapter(getChildFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // switching tabs does not recreate child pages.
        viewPager.setOffscreenPageLimit(2);
        subscribeUserInfo();
        // The first tab is added already selected and styled by hand. The selection listeners are
        // attached only after this loop, so onTabSelected never runs for the initial tab, and
        // isDownloadPage keeps its default false to match. The other tabs hide the selected icon
        // with INVISIBLE, which keeps its space.
        for (int i = 0; i < tabTitles.size(); ++i) {
            TabLayout.Tab tab_item = tab_layout.newTab();
            tab_item.setCustomView(getTabView(i));
            tab_item.view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            if (i == 0) {
                TextView text = tab_item.getCustomView()
                        .findViewById(R.id.bookshelf_tab_item_content);
                tab_item.getCustomView()
                        .findViewById(R.id.bookshelf_tab_item_selected_icon)
                        .setVisibility(View.VISIBLE);
                text.setTextColor(getResources().getColor(R.color.jx_bookshelf_tab_item_selected_color));
                tab_layout.addTab(tab_item, true);
            } else {
                TextView text = tab_item.getCustomView()
                        .findViewById(R.id.bookshelf_tab_item_content);
                tab_item.getCustomView()
                        .findViewById(R.id.bookshelf_tab_item_selected_icon)
                        .setVisibility(View.INVISIBLE);
                text.setTextColor(getResources().getColor(R.color.Black));
                tab_layout.addTab(tab_item);
            }
        }

        // Two-way sync: swiping the pager updates the tab strip, and tapping a tab moves the
        // pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        tab_layout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Reconfigures the edit button by comparing the tab's title text. The title "已购买" hides
        // the button. The first title restores clsEditText and clears isDownloadPage. Every other
        // tab, including the one whose button is hidden, restores downEditText and sets
        // isDownloadPage.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tab_item_content = tab.getCustomView()
                        .findViewById(R.id.bookshelf_tab_item_content);
                View logo = tab.getCustomView()
                        .findViewById(R.id.bookshelf_tab_item_selected_icon);
                logo.setVisibility(View.VISIBLE);
                tab_item_content.setTextColor(getResources().getColor(R.color.jx_bookshelf_tab_item_selected_color));
                if (tab_item_content.getText()
                        .equals("已购买")) {
                    edit_btn.setVisibility(View.GONE);
                } else {
                    edit_btn.setVisibility(View.VISIBLE);
                }
                if (tab_item_content.getText()
                        .equals("已收藏")) {
                    isDownloadPage = false;
                    edit_btn.setText(clsEditText);
                } else {
                    edit_btn.setText(downEditText);
                    isDownloadPage = true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tab_item_content = tab.getCustomView()
                        .findViewById(R.id.bookshelf_tab_item_content);
                View logo = tab.getCustomView()
                        .findViewById(R.id.bookshelf_tab_item_selected_icon);
                logo.setVisibility(View.INVISIBLE);
                tab_item_content.setTextColor(getResources().getColor(R.color.Black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        onLoadData();
    }

    /**
     * Inflates one tab's custom layout with no parent. tabTitles must already hold an entry for
     * this position.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.jx_bookshelf_tab_item_layout, null);
        TextView tv = view.findViewById(R.id.bookshelf_tab_item_content);
        tv.setText(tabTitles.get(position));
        return view;
    }

    /**
     * A null argument is replaced by a new BookShelfPresenter bound to this view, so the field is
     * non-null after any call.
     */
    @Override
    public void setPresenter(IBookShelf.Presenter presenter) {
        this.presenter = presenter;
        if (null == presenter) {
            this.presenter = new BookShelfPresenter(this);
        }
    }

    /**
     * Ends a subscription at this fragment's ON_DESTROY, not when its view is destroyed.
     */
    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
