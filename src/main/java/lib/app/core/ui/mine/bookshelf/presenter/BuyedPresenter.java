package lib.app.core.ui.mine.bookshelf.presenter;

import com.calroren.bookteller.base.BasePresenter;

import lib.app.core.ui.mine.bookshelf.model.BuyedModel;
import lib.app.core.ui.mine.bookshelf.view.BuyedView;

/** Bought-books shelf; the fragment sends the request through the model itself. */
public class BuyedPresenter extends BasePresenter<BuyedView, BuyedModel> {
    public BuyedPresenter() {
        setMModel(new BuyedModel());
    }

    @Override
    protected void observe() {
    }
}
