/*
 * Category search screen: a three-column grid that starts with full-width category rows (type 1),
 * followed by book results (type 2). All rows live in mDatas, which the adapter holds by
 * reference. loadData requests the categories and the first page of books. A category or tag click
 * rebuilds cateParams and the tag text from the selection flags and requests content again.
 * Scrolling to the bottom requests more books, and the render methods rebuild or extend mDatas and
 * notify the adapter.
 */
package com.calroren.core.app.pages.catesearch;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseAc;
import com.calroren.core.app.contract.CateSearchContract;
import com.calroren.core.app.presenter.CateSearchPresenter;
import com.calroren.core.module.bean.catesearch.BookBean;
import com.calroren.core.module.bean.catesearch.CateBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/cate/search")
public class CateSearchActivity extends BaseAc<CateSearchPresenter> implements CateSearchContract.View {



    /**
     * cateBeans holds the category rows, bookBeans the first-page books, and mDatas the combined
     * list shown, with categories placed before books.
     */
    private List<CateSearchVo> cateBeans = new ArrayList<>();
    private List<CateSearchVo> bookBeans = new ArrayList<>();
    private List<CateSearchVo> mDatas = new ArrayList<>();
    private CateSearchAdapter adapter;
    /**
     * Blocks a second getMoreContent while one is pending. It is set when a request starts and
     * cleared in renderMoreContent.
     */
    private boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cate_search;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CateSearchPresenter(this, mActivity);
    }

    @Override
    protected void initView() {
        View statusBar = find(R.id.status_bar);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = ImmersionBar.getStatusBarHeight(mActivity);
        RxView.clicks((ImageView) find(R.id.back_img)).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> onClick(R.id.back_img));
        TextView title = find(R.id.title);
        title.setText("分类索引");

        TextView tagsView = find(R.id.tags);

        RecyclerView recyclerView = find(R.id.result_recycle_view);
        adapter = new CateSearchAdapter(mActivity, mDatas);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setItemOnclick(new CateItemOnclick() {

            @Override
            public void result(CateBean cate) {//标签点击
                // Rebuilds the filter from scratch. Each selected tag writes category code to tag
                // code, so a later selected tag in the same category overwrites an earlier one.
                // Names are joined with "&", so tags A and B give "A&B". The cate argument is not
                // read; only the flags set by the adapter count.
                cateParams.clear();
                tagsStr = "";
                for (CateSearchVo searchVo: cateBeans) {
                    CateBean item = searchVo.getCateBean();
                    for (CateBean cateBean : item.getTagVOS()) {
                        if (cateBean.isSelect()) {
                            cateParams.put(item.getCode(),cateBean.getCode());
                            if (TextUtils.isEmpty(tagsStr)) {
                                tagsStr = cateBean.getName();
                            } else {
                                tagsStr += "&" + cateBean.getName();
                            }
                        }
                    }
                }
                tagsView.setText(tagsStr);
                mPresenter.getContent();
                // Redraws the selection flags the adapter changed just before calling back.
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 不在加载且到了最后一项
                    if (!isLoading && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        isLoading = true;
                        mPresenter.getMoreContent();
                    }
                }
            }

        });
    }

    /**
     * Category code to selected tag code. getCateParams returns this same map, so callers see its
     * current contents.
     */
    private Map<String, Object> cateParams = new HashMap<>();
    private String tagsStr = "";

    @Override
    public Map<String,Object> getCateParams() {
        return cateParams;
    }


    public void onClick(int id) {
        if (id == R.id.back_img) {
            mActivity.finish();
        }
    }

    @Override
    protected void loadData() {
        mPresenter.getCates();
        mPresenter.getContent();
    }

    @Override
    public void renderCate(List<CateBean> cates) {
        cateBeans.clear();
        for (CateBean cate : cates) {
            // Each category starts selected. Its rows are inserted at index 0 so they come before
            // any books already rendered.
            cate.setSelect(true);
            CateSearchVo vo = new CateSearchVo();
            vo.setType(1);
            vo.setCateBean(cate);
            cateBeans.add(vo);
        }
        mDatas.addAll(0, cateBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void renderContent(List<BookBean> bookBeanList) {
        // Rebuilds mDatas as categories followed by the new books, dropping any pages loaded
        // earlier.
        mDatas.clear();
        mDatas.addAll(cateBeans);
        bookBeans.clear();
        for (BookBean bookBean : bookBeanList) {
            CateSearchVo vo = new CateSearchVo();
            vo.setType(2);
            vo.setBookBean(bookBean);
            bookBeans.add(vo);
        }

        mDatas.addAll(bookBeans);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void renderMoreContent(List<BookBean> bookBeanList) {
        isLoading = false;
        List<CateSearchVo> vos = new ArrayList<>();
        for (BookBean bookBean : bookBeanList) {
            CateSearchVo vo = new CateSearchVo();
            vo.setType(2);
            vo.setBookBean(bookBean);
            vos.add(vo);
        }

        mDatas.addAll(vos);
        // Notifies only the appended range. For example, if mDatas grows from 9 to 12 with 3 new
        // books, the range starts at 12 - 3 = 9 and has 3 items.
        adapter.notifyItemRangeInserted(mDatas.size() - vos.size(), vos.size());

    }

}
