package lib.app.core.ui.mine.bookshelf.model;

import com.calroren.bookteller.base.BaseModel;

import lib.app.core.ui.mine.bookshelf.view.BuyedView;

/** Model of the bought-books shelf. */
public class BuyedModel extends BaseModel<BuyedView> {
}
