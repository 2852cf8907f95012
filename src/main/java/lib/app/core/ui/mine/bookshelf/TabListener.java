package lib.app.core.ui.mine.bookshelf;

import com.calroren.bookteller.R;
import com.calroren.bookteller.helper.UMHelper;
import com.calroren.bookteller.message.MessageEvent;
import com.calroren.bookteller.ui.mine.bookshelf.BookShelfActivity;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Bookshelf tabs: switching tab ends any edit session (the edit button reads "edit" again and the
 * lists leave edit mode, event 4) and records which shelf tab was opened.
 */
public class TabListener implements TabLayout.OnTabSelectedListener {
    private final BookShelfActivity activity;

    public TabListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.editTv.setText(activity.getResources().getString(R.string.text_edit));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.bookshelf_edit_finish));
        if (tab.getPosition() == 0) UMHelper.Companion.event(UMHelper.SHELF_FAV);
        if (tab.getPosition() == 1) UMHelper.Companion.event(UMHelper.SHELF_DOWNLOAD);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
