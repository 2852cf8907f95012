/*
 * Connects the refresh layout's load-more gesture to the collection presenter. The presenter keeps
 * the page counter and requests the next page.
 */
package lib.app.core.ui.mine.bookshelf;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import lib.app.core.ui.mine.bookshelf.presenter.CollectPresenter;

/** Load-more of the collection shelf: asks for the next page. */
public class CollectRefreshListener implements OnLoadMoreListener {
    private final CollectPresenter presenter;

    public CollectRefreshListener(CollectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }
}
