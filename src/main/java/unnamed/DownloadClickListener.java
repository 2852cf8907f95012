package unnamed;

import android.view.View;

import lib.app.core.ui.mine.bookshelf.presenter.DownloadPresenter;

/** Edit bar of the downloads shelf: code 0 selects every download, code 1 deletes the selected ones. */
public class DownloadClickListener implements View.OnClickListener {
    private final int code;
    private final DownloadPresenter presenter;

    public DownloadClickListener(int code, DownloadPresenter presenter) {
        this.code = code;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (code == 0) presenter.selectAll(); else presenter.delete();
    }
}
