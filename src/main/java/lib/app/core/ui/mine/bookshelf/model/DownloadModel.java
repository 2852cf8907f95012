package lib.app.core.ui.mine.bookshelf.model;

import com.calroren.bookteller.base.BaseModel;
import com.calroren.bookteller.database.DataBaseHelper;
import com.calroren.bookteller.database.entity.DownloadEntity;

import java.util.ArrayList;
import java.util.List;

import lib.app.core.ui.mine.bookshelf.view.DownloadView;

/** Downloads kept in the local database. */
public class DownloadModel extends BaseModel<DownloadView> {
    /** Shows every stored download; none stored shows an empty list. */
    public void queryDownloads() {
        List<DownloadEntity> list = DataBaseHelper.INSTANCE.getAllDownloadEntity();
        getMView().showDownloads(list != null ? list : new ArrayList<DownloadEntity>());
    }

    public void delete(List<String> bookIds) {
        for (String id : bookIds) DataBaseHelper.INSTANCE.deleteDownload(id);
        queryDownloads();
    }
}
