package unnamed;

import android.view.View;

import lib.app.core.ui.mine.bookshelf.presenter.CollectPresenter;

/** Edit bar of the collection shelf: code 0 selects every book, code 1 deletes the selected ones. */
public class CollectClickListener implements View.OnClickListener {
    private final int code;
    private final CollectPresenter presenter;

    public CollectClickListener(int code, CollectPresenter presenter) {
        this.code = code;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (code == 0) presenter.selectAll(); else presenter.delete();
    }
}
