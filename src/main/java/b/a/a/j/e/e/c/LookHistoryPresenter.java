/*
 * Loads the watch history of picture books in pages of 30 and hands each page to the
 * LookHistoryView. refresh and loadMore share one request path in load and differ only in the page
 * asked for and whether the view replaces or appends. Only a successful response moves the page
 * counter, so after a failure the next loadMore asks for the same page again.
 */
package b.a.a.j.e.e.c;

import com.calroren.bookteller.apis.res.ApiErrorModel;
import com.calroren.bookteller.apis.ApiObjectRes;
import com.calroren.bookteller.apis.ArrayVo;
import com.calroren.bookteller.apis.api.IUser;
import com.calroren.bookteller.apis.res.ApiObserver;
import com.calroren.bookteller.base.BaseModel;
import com.calroren.bookteller.base.BasePresenter;
import com.calroren.bookteller.ui.mine.bookshelf.BookType;
import com.calroren.bookteller.vo.book.BookVo;

import java.util.HashMap;
import java.util.Map;

import b.a.a.j.e.e.a.LookHistoryView;

/** Presenter of the watch history (LookHistoryActivity): pages of 30 picture books. */
public class LookHistoryPresenter extends BasePresenter<LookHistoryView, BaseModel<LookHistoryView>> {
    /** Next page for loadMore; a first page resets it to 2. */
    private int page = 1;

    public LookHistoryPresenter() {
        setMModel(new BaseModel<LookHistoryView>());
    }

    @Override
    protected void observe() {
    }

    /** First page. */
    public void refresh() {
        load(true, 1);
    }

    public void loadMore() {
        // page starts at 1, so a loadMore made before any refresh asks for page 1 and the view
        // appends it.
        load(false, page);
    }

    private void load(boolean isRefresh, int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 30);
        // The BookType.Books type limits the history to picture books.
        params.put("bookType", BookType.Books.getType());
        // The call goes through the model's Retrofit, the model's transformer is applied, and the
        // subscription is tied to the view through autoDispose.
        getMModel().getRetrofit().create(IUser.class).lookHistory(params)
                .compose(getMModel().<ApiObjectRes<ArrayVo<BookVo>>>transformer())
                .as(getMView().<ApiObjectRes<ArrayVo<BookVo>>>autoDispose())
                .subscribe(new ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>() {
                    @Override
                    public void success(ApiObjectRes<ArrayVo<BookVo>> data) {
                        // Example: refresh, then two loadMores ask for pages 1, 2 and 3 and leave
                        // page at 4.
                        page = isRefresh ? 2 : page + 1;
                        // The books are the list inside the {"object": [...]} wrapper of the
                        // response data.
                        getMView().showPagedBooks(isRefresh, data.getData().getObject());
                    }

                    @Override
                    public void failure(int statusCode, ApiErrorModel apiErrorModel) {
                        getMView().loadFailed();
                    }
                }.attachView(getMView()));
    }
}
