/*
 * Shows the stored downloads and reports the ids the user selected, which the presenter deletes.
 */
package lib.app.core.ui.mine.bookshelf.view;

import com.calroren.bookteller.base.IView;
import com.calroren.bookteller.database.entity.DownloadEntity;

import java.util.List;

/** View of the downloads shelf. */
public interface DownloadView extends IView {
    void showDownloads(List<? extends DownloadEntity> list);

    List<String> getSelectedIds();
}
