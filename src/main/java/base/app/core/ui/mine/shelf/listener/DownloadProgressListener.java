package base.app.core.ui.mine.shelf.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calroren.bookteller.helper.download.DownloadHelper;
import com.calroren.bookteller.ui.mine.bookshelf.adapter.DownItemAdapter;

/**
 * Progress of the download shown in one row: the overlay over the cover shrinks as progress grows;
 * at 100 the row is bound again and shows the finished book.
 */
public class DownloadProgressListener implements DownloadHelper.BKDownloadListener {
    private final DownItemAdapter adapter;
    private final ImageView cover;
    private final View progress;
    private final int position;

    public DownloadProgressListener(DownItemAdapter adapter, ImageView cover, View progress, int position) {
        this.adapter = adapter;
        this.cover = cover;
        this.progress = progress;
        this.position = position;
    }

    @Override
    public void progress(int pg) {
        int all = cover.getWidth();
        ViewGroup.LayoutParams params = progress.getLayoutParams();
        params.width = all - all * pg / 100;
        progress.setLayoutParams(params);
        if (pg == 100) {
            progress.setVisibility(View.GONE);
            adapter.notifyItemChanged(position);
        }
    }
}
