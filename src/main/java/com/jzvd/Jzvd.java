package com.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroren.bookteller.R;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;

/**
 * The app's video player, built on the JiaoZi player (cn.jzvd): adds cast, share and language
 * buttons to the top bar, a recommendation strip shown with the controls, a one-argument setUp
 * and a callback when a video has played to its end.
 */
public class Jzvd extends cn.jzvd.JzvdStd {

    public interface OnFinishListener {
        void onFinish();
    }

    public TextView throwScreen;
    public TextView shareImage;
    public TextView switchLangue;
    public RecyclerView recommendList;
    private OnFinishListener onFinishListener;
    private LinearLayout topButtons;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        topButtons = new LinearLayout(context);
        RelativeLayout.LayoutParams bar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        bar.addRule(RelativeLayout.ALIGN_PARENT_END);
        topButtons.setGravity(Gravity.CENTER_VERTICAL);
        topContainer.addView(topButtons, bar);
        switchLangue = addTopButton(context, "");
        throwScreen = addTopButton(context, context.getString(R.string.jz_throw_screen));
        shareImage = addTopButton(context, context.getString(R.string.jz_share));
        recommendList = new RecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = (int) (50 * getResources().getDisplayMetrics().density);
        addView(recommendList, params);
    }

    private TextView addTopButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xffffffff);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        topButtons.addView(button);
        return button;
    }

    public void setUp(String url) {
        // the new video takes the player's place (set up anew, a playing player would move to a small window)
        if (isCurrentJZVD()) releaseAllVideos();
        setUp(new JZDataSource(url), SCREEN_WINDOW_NORMAL);
        // the player fills its screen, whose way out is this button
        backButton.setVisibility(VISIBLE);
    }

    /**
     * The state in the numbering of the player version the screens were written for, where 5 is
     * playing and 6 paused (here CURRENT_STATE_PLAYING is 3, and the later states are one lower).
     */
    public int getState() {
        return currentState == CURRENT_STATE_PLAYING ? 5 : currentState > CURRENT_STATE_PLAYING ? currentState + 1 : currentState;
    }

    public JZMediaInterface getMediaInterface() {
        return JZMediaManager.instance().jzMediaInterface;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (onFinishListener != null) onFinishListener.onFinish();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        if (recommendList != null) recommendList.setVisibility(topCon == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
