/*
 * Turns every locally stored download record into a shelf item and hands the whole list to the
 * view in one pass. The edit flag set through setEdit is stamped on each item, so it must be set
 * before doLoadData. The remaining callbacks only hide the loading indicator, with doShowNetError
 * also showing the network error.
 */
package com.calroren.jingxuan.module.bookshelf.download;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.download.dao.DownloadDao;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class DownloadPresenter implements IDownload.Presenter {

    private static final String TAG = "BookShelfPresenter";

    private final IDownload.View view;

    private List<BookVO> dataList = new ArrayList<>();

    private int pageNo = 1;

    private boolean isEdit;

    private String category;

    public DownloadPresenter(IDownload.View view){
        this.view = view;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public void doLoadData(String... args) {

        // The arguments are ignored and all DownloadDao rows are read from Realm in one query with
        // no paging; doLoadMoreData is empty.
        RealmResults<DownloadDao> downloaded = DatabaseHelper.DBInstance().where(DownloadDao.class).findAll();

        List<BookShelfItem> newData = new ArrayList<>();
        for (DownloadDao dao : downloaded) {
            BookShelfItem item = new BookShelfItem();
            item.setEdit(isEdit);
            item.setId(dao.getDetail().getId());
            item.setTitle(dao.getDetail().getTitle());
            item.setCover(dao.getDetail().getCover());
            item.setModel(dao.getDetail().getModel());
            // Inserting at index 0 reverses the query order, e.g. records A, B, C become C, B, A
            // in the list given to the view.
            newData.add(0,item);
        }
        view.onSetAdapter(newData);
    }

    @Override
    public void doLoadMoreData() { }

    @Override
    public void doSetAdapter(List<BookShelfItem> newData) {
        // Appends rather than replaces, so repeated calls accumulate in dataList.
        this.dataList.addAll(newData);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        view.onHideLoading();
    }

    @Override
    public void doShowNetError() {
        view.onHideLoading();
        view.onShowNetError();
    }

    @Override
    public void doShowNoMore() {
        view.onHideLoading();
    }


}
