/*
 * Starts a failed download again by its id when its retry control is tapped, then asks the adapter
 * to redraw that row.
 */
package base.app.core.ui.mine.shelf.listener;

import android.view.View;

import com.calroren.bookteller.database.entity.DownloadEntity;
import com.calroren.bookteller.helper.download.DownloadHelper;
import com.calroren.bookteller.ui.mine.bookshelf.adapter.DownItemAdapter;

/** A failed download: starts it again and binds the row again so it shows the progress. */
public class DownloadRetryClickListener implements View.OnClickListener {
    private final DownItemAdapter adapter;
    private final DownloadEntity entity;
    /**
     * The row index is captured when the listener is made and is the one redrawn on tap.
     */
    private final int position;

    public DownloadRetryClickListener(DownItemAdapter adapter, DownloadEntity entity, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The download is started first, and only after that is the row at position redrawn.
        DownloadHelper.INSTANCE.download(entity.getId());
        adapter.notifyItemChanged(position);
    }
}
