/*
 * Drives the collection shelf. Both refresh and loadMore go through load, which asks the book API
 * for one page of collected books and, on success, moves the page counter and hands the list to
 * the view. selectAll marks every loaded book in the fragment and redraws its adapter. delete asks
 * for confirmation, cancels the selected collection entries on the server, then refreshes from
 * page 1. selectAll and delete cast the view to CollectFragment, so only that view works with
 * them.
 */
package lib.app.core.ui.mine.bookshelf.presenter;

import com.calroren.bookteller.R;
import com.calroren.bookteller.apis.api.IBook;
import com.calroren.bookteller.apis.ApiEmptyRes;
import com.calroren.bookteller.apis.ApiObjectRes;
import com.calroren.bookteller.apis.res.ApiObserver;
import com.calroren.bookteller.apis.ArrayVo;
import com.calroren.bookteller.base.BaseModel;
import com.calroren.bookteller.base.BasePresenter;
import com.calroren.bookteller.dialog.CommDialog;
import com.calroren.bookteller.ui.mine.bookshelf.BookType;
import com.calroren.bookteller.ui.mine.bookshelf.CollectFragment;
import com.calroren.bookteller.vo.book.BookVo;

import java.util.HashMap;
import java.util.Map;

import lib.app.core.ui.mine.bookshelf.view.CollectView;

/** Collection shelf: pages of 30 books, select all, delete the selected ones. */
public class CollectPresenter extends BasePresenter<CollectView, BaseModel<CollectView>> {
    /** Next page for loadMore; a first page resets it to 2. */
    private int page = 1;

    public CollectPresenter() {
        setMModel(new BaseModel<CollectView>());
    }

    @Override
    protected void observe() {
    }

    public void refresh() {
        load(true, 1);
    }

    public void loadMore() {
        load(false, page);
    }

    /**
     * Worked example: refresh requests page 1 and on success sets page to 2, and the next loadMore
     * requests page 2 and moves page to 3. A failed request leaves page unchanged, so the same
     * page is requested again.
     */
    private void load(boolean isRefresh, int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 30);
        params.put("bookType", BookType.Books.getType());
        // autoDispose ties the subscription to the view's lifecycle, so an answer arriving after
        // the view is gone is not delivered.
        getMModel().getRetrofit().create(IBook.class).collected(params)
                .compose(getMModel().<ApiObjectRes<ArrayVo<BookVo>>>transformer())
                .as(getMView().<ApiObjectRes<ArrayVo<BookVo>>>autoDispose())
                .subscribe(new ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>() {
                    @Override
                    public void success(ApiObjectRes<ArrayVo<BookVo>> data) {
                        page = isRefresh ? 2 : page + 1;
                        getMView().showPagedBooks(isRefresh, data.getData().getObject());
                    }
                }.attachView(getMView()));
    }

    public void selectAll() {
        CollectFragment view = (CollectFragment) getMView();
        for (BookVo item : view.mData) item.setSelect(true);
        view.adapter.notifyDataSetChanged();
    }

    /** The selected ids are read when the user confirms; a done delete reloads page 1. */
    public void delete() {
        CommDialog.INSTANCE.newDailog(getMView().mActivity()).askTips(getResources().getString(R.string.sure_to_delete), v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("bookId", getMView().getSelectedIds());
            params.put("bookType", BookType.Books.getType());
            getMModel().getRetrofit().create(IBook.class).cancelCollect(params)
                    .compose(getMModel().<ApiEmptyRes>transformer())
                    .as(getMView().<ApiEmptyRes>autoDispose())
                    .subscribe(new ApiObserver<ApiEmptyRes>() {
                        @Override
                        public void success(ApiEmptyRes data) {
                            // Reloading page 1 resets page to 2 and replaces the shown list, so
                            // the removed books disappear.
                            refresh();
                        }
                    }.attachView(getMView()));
        });
    }
}
