/*
 * Handles the edit bar of the downloads shelf. selectAll flags every download held by the
 * DownloadFragment and redraws its adapter. After the user confirms, delete has the model remove
 * each selected id from the database and query again, which pushes the new list to the view.
 */
package lib.app.core.ui.mine.bookshelf.presenter;

import com.calroren.bookteller.R;
import com.calroren.bookteller.base.BasePresenter;
import com.calroren.bookteller.dialog.CommDialog;
import com.calroren.bookteller.ui.mine.bookshelf.DownloadFragment;
import com.calroren.bookteller.database.entity.DownloadEntity;

import lib.app.core.ui.mine.bookshelf.model.DownloadModel;
import lib.app.core.ui.mine.bookshelf.view.DownloadView;

/** Downloads shelf: select all and delete the selected downloads. */
public class DownloadPresenter extends BasePresenter<DownloadView, DownloadModel> {
    public DownloadPresenter() {
        setMModel(new DownloadModel());
    }

    @Override
    protected void observe() {
    }

    public void selectAll() {
        DownloadFragment view = (DownloadFragment) getMView();
        // Only the flag changes, and notifyDataSetChanged redraws every row so the selection
        // shows.
        for (DownloadEntity item : view.mData) item.setSelect(true);
        view.adapter.notifyDataSetChanged();
    }

    /** The selected ids are read when the user confirms. */
    public void delete() {
        CommDialog.INSTANCE.newDailog(getMView().mActivity()).askTips(getResources().getString(R.string.sure_to_delete),
                v -> getMModel().delete(getMView().getSelectedIds()));
    }
}
