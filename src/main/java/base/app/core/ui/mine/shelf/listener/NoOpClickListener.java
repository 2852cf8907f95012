package base.app.core.ui.mine.shelf.listener;

import android.view.View;

/** Takes a tap and does nothing (keeps taps on an overlay from reaching the row below). */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
