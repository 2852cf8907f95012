package b.a.a.j.e.e;

import com.calroren.bookteller.ui.mine.lookhistory.LookHistoryActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/** Load-more of the watch history: asks the activity's presenter for the next page. */
public class LookHistoryRefreshListener implements OnLoadMoreListener {
    private final LookHistoryActivity activity;

    public LookHistoryRefreshListener(LookHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        LookHistoryActivity.presenterOf(activity).loadMore();
    }
}
