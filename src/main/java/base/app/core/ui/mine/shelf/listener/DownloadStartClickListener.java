/*
 * Opens the detail page of a book whose download is still running, by passing the download
 * entity's id to the adapter's openBookDetail.
 */
package base.app.core.ui.mine.shelf.listener;

import android.view.View;

import com.calroren.bookteller.database.entity.DownloadEntity;
import com.calroren.bookteller.ui.mine.bookshelf.adapter.DownItemAdapter;

/** A book still downloading: opens its detail page. */
public class DownloadStartClickListener implements View.OnClickListener {
    private final DownItemAdapter adapter;
    private final DownloadEntity entity;

    public DownloadStartClickListener(DownItemAdapter adapter, DownloadEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        adapter.openBookDetail(entity.getId());
    }
}
