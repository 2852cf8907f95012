/*
 * Flips the selected flag of one download entity on the downloads shelf and updates its tick
 * image.
 */
package base.app.core.ui.mine.shelf.listener;

import android.view.View;
import android.widget.ImageView;

import com.calroren.bookteller.R;
import com.calroren.bookteller.database.entity.DownloadEntity;
import com.calroren.bookteller.ui.mine.bookshelf.adapter.DownItemAdapter;

/** Edit mode of the downloads shelf: flips one download's selection; the tick shows only in edit mode. */
public class EditSelectClickListener implements View.OnClickListener {
    private final DownItemAdapter adapter;
    private final DownloadEntity entity;
    private final ImageView select;

    public EditSelectClickListener(DownItemAdapter adapter, DownloadEntity entity, ImageView select) {
        this.adapter = adapter;
        this.entity = entity;
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        // The flag flips on every tap, in edit mode or not; only the image depends on the mode.
        entity.setSelect(!entity.isSelect());
        // Outside edit mode the unselected image is shown whatever the flag is, so a tap there
        // changes the flag with no visible change.
        select.setImageResource(adapter.isEditMode() && entity.isSelect()
                ? R.mipmap.item_edit_selected : R.mipmap.item_edit_unselected);
    }
}
