package base.app.core.ui.mine.shelf.listener;

import android.view.View;

import com.calroren.bookteller.R;
import com.calroren.bookteller.database.entity.DownloadEntity;
import com.calroren.bookteller.dialog.CommDialog;
import com.calroren.bookteller.ui.mine.bookshelf.adapter.DownItemAdapter;

/**
 * A finished download: plays it offline. Online, a VIP book for a user without VIP shows the
 * "VIP expired" tip instead; offline it always plays.
 */
public class ReadClickListener implements View.OnClickListener {
    private final DownItemAdapter adapter;
    private final boolean isNetwork;
    private final boolean isVip;
    private final boolean isNormal;
    private final DownloadEntity entity;

    public ReadClickListener(DownItemAdapter adapter, boolean isNetwork, boolean isVip, boolean isNormal,
                             DownloadEntity entity) {
        this.adapter = adapter;
        this.isNetwork = isNetwork;
        this.isVip = isVip;
        this.isNormal = isNormal;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (isNetwork && !isVip && !isNormal) {
            CommDialog.INSTANCE.tips(v.getContext().getString(R.string.vip_over_date));
        } else {
            adapter.playOfflineVideo(entity.getId());
        }
    }
}
