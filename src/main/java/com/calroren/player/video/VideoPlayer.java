/*
 * Extends the JzvdStd video player with a fullscreen-only share button, a lock overlay whose lock
 * button hides itself after a few idle seconds, a two-URL language toggle driven by a VideoVO, and
 * a casting hook wired through RxBus. The language view and lock controls are looked up in init,
 * so setVideoVO only works after init has run. Casting reads the activity given to setmActivity
 * and the book given to setBook, so both must be set before the cast event arrives. Sharing does
 * nothing while book is null.
 */
package com.calroren.player.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.calroren.core.bean.response.book.BookDetailVO;
import com.calroren.core.bean.response.book.VideoVO;
import com.calroren.core.dialog.ShareDialog;
import com.calroren.core.dialog.throw_screen.ThrowScreenDialog;
import com.calroren.core.utils.UActivityManager;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.core.utils.share.ShareAction;
import com.calroren.core.utils.share.ShareType;
import com.calroren.player.PlayerActivity;
import com.calroren.player.R;
import com.calroren.share.bean.ShareEntity;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer extends JzvdStd  {
    /**
     * Host activity for the cast dialog, supplied through setmActivity.
     */
    private  Activity mActivity;
    private BookDetailVO book;

    public void setmActivity(Activity activity) { this.mActivity = activity;}

    public void setBook(BookDetailVO book) {
        this.book = book;
    }

    /**
     * A null VideoVO or one whose switch flag is false hides the language toggle, so
     * switchLanguage is only reachable when a VideoVO is present.
     */
    public void setVideoVO(VideoVO videoVO) {
        this.videoVO = videoVO;
        if (videoVO!=null&&videoVO.isSwitch()){
            language.setVisibility(VISIBLE);
        }else {
            language.setVisibility(GONE);

        }
    }

    public ImageView shareButton;  //分享按钮
    private View lockView;         //屏幕锁定View
    /**
     * Read by the lock overlay's touch listener; the lock button only flips this flag and its
     * icon.
     */
    private boolean isLock = false;//锁定状态: 默认未锁定
    private ImageView lockButton;  //锁定按钮
    private TextView language;     //中英切换

    private VideoVO videoVO;//切换需要的配置信息
    private Timer timer;
    /**
     * Seconds left before the lock button hides, counted down on the Timer thread and reset from
     * the UI thread, so every access holds this object's monitor.
     */
    private long delay = 3L;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    @Override
    public void init(Context context) {
        super.init(context);
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        //屏幕锁定View
        lockView = findViewById(R.id.lock_container);
        // The overlay stays visible permanently; only the lock button inside it is hidden and
        // shown.
        lockView.setVisibility(View.VISIBLE);
        //屏幕锁定按钮
        lockButton = findViewById(R.id.player_lock);
        // 锁定按钮的状态控制
        lockButton.setOnClickListener(v -> {
            if (isLock) {
                isLock = false;
                lockButton.setImageResource(R.mipmap.player_icon_unlock_bg);
            } else {
                isLock = true;
                lockButton.setImageResource(R.mipmap.player_icon_lock_bg);
            }
        });

        // Each touch restarts the hide countdown, and returning isLock consumes the touch while
        // locked but lets it through to normal handling while unlocked.
        lockView.setOnTouchListener((v, event)
                -> {
            resetLockView();
            return isLock;
        });

        //中英切换
        language = findViewById(R.id.language);
        //中英切换点击事件
        language.setOnClickListener(v ->
                switchLanguage()
        );

        // Posts true on the channel named after PlayerActivity's simple name.
        findViewById(R.id.throw_screen).setOnClickListener(v -> RxBus.getInstance().post(PlayerActivity.class.getSimpleName(), true));
        resetLockView();
        // Listens on this class's own channel: it opens the cast dialog with the current URL and
        // the book id, pauses playback, and resumes playback when that dialog is dismissed.
        RxBus.getInstance().register(VideoPlayer.class.getSimpleName()).subscribe(aBoolean -> {
            ThrowScreenDialog.showDialog(mActivity, getCurrentUrl().toString(), book.getId(), dialog -> Jzvd.goOnPlayOnResume());
            Jzvd.goOnPlayOnPause();
        });
    }

    /**
     * 切换中英文
     */
    private void switchLanguage() {
        String url = "";
        // When the label reads 中文 it becomes EN and the getUrl stream loads; from any other label
        // it becomes 中文 and the getEnUrl stream loads.
        if (language.getText().equals("中文")) {
            language.setText("EN");
            url = videoVO.getUrl();
        } else {
            language.setText("中文");
            url = videoVO.getEnUrl();
        }
        // Passing the current playing position makes the new stream continue from the same point
        // rather than from the start.
        changeUrl(new JZDataSource(url), getCurrentPositionWhenPlaying());
    }

    private synchronized void resetLockView() {
        // A count at or below zero means the button is hidden or about to be, so the count is
        // restored to 3 and the button is shown again. Otherwise the remaining count is kept.
        // In either case the running timer is replaced.
        if (delay<=0){
            delay = 3L;
            lockButton.post(() -> lockButton.setVisibility(View.VISIBLE));
        }
        if (timer != null) timer.cancel();
        // The local reference lets each task tell whether it still belongs to the newest timer.
        final Timer current = new Timer();
        timer = current;
        // Worked case from a fresh count of 3: the first tick comes at 3000 ms (count 2), then at
        // 4000 ms (1), 5000 ms (0) and 6000 ms (-1), which hides the button. A reset at count 1
        // starts the first tick after 1000 ms instead.
        current.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (VideoPlayer.this) {
                    // A task from a cancelled timer may already be running; it quits here without
                    // touching the count.
                    if (timer != current) return;
                    delay--;
                    // The button is hidden only once the count goes below zero, and this timer
                    // stops itself there.
                    if (delay<0){
                        lockButton.post(() -> lockButton.setVisibility(View.INVISIBLE));
                        current.cancel();
                    }
                }
            }
        },delay*1000,1000);

    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already run for every view, so the standard controls keep working even
        // without a book.
        if (book == null) return;
        if (v.getId() == R.id.share) {
            // The start button is clicked once before the share dialog opens and once more when it
            // closes or a share type is chosen, so the dialog is bracketed by two clicks.
            startButton.performClick();
            ShareEntity testBean = new ShareEntity("布克听听绘本 | " + book.getTitle(), book
                    .getDescription());
            // The book id is filled into the %s placeholder of the share URL.
            testBean.setUrl(String.format("http://books.example/share.html?version=1" +
                            ".2.8&id=%s",
                    book.getId()));
            testBean.setImgUrl(book.getCover());
            ShareDialog.showShareDialog(UActivityManager.getInstance().getCurrentActivity(), new ShareDialog.ShareListener() {
                @Override
                public void close() {
                    startButton.performClick();
                }

                @Override
                public void result(ShareType type) {
                    startButton.performClick();
                    ShareAction.share(type, testBean);
                }

            });
        }
    }

    /**
     * 不调整开始按钮大小
     */
    @Override
    public void changeStartButtonSize(int size) {
    }


    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);

        // The share button is shown only in fullscreen; INVISIBLE keeps its layout space in the
        // other screens.
        if (currentScreen == Jzvd.SCREEN_WINDOW_FULLSCREEN) {
            shareButton.setVisibility(VISIBLE);
        } else {
            shareButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
        if (currentScreen == Jzvd.SCREEN_WINDOW_FULLSCREEN) {
            shareButton.setVisibility(VISIBLE);
        } else {
            shareButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void updateStartImage() {
        // Playing shows the pause icon; error hides the start button; auto-complete shows the play
        // icon plus the replay text.
        if (currentState == Jzvd.CURRENT_STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.mipmap.player_icon_pause_bg);
            replayTextView.setVisibility(View.GONE);
        } else if (currentState == Jzvd.CURRENT_STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (currentState == Jzvd.CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.mipmap.player_icon_play_bg);
            replayTextView.setVisibility(View.VISIBLE);
        } else {
            // Any other state sets the play icon but leaves the start button's visibility as it
            // was.
            startButton.setImageResource(R.mipmap.player_icon_play_bg);
            replayTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Always reports the back press as handled; an exception while leaving is logged rather than
     * passed on.
     */
    public boolean onUserBackPress() {
        try {
            quitFullscreenOrTinyWindow();
            setVisibility(View.GONE);
            UActivityManager.getInstance().getCurrentActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Robin", String.valueOf(e.getMessage()));
        }
        return true;
    }

    @Override
    public void changeUiToComplete() {
        // Normal and list screens show the completion controls in place.
        if (currentScreen == SCREEN_WINDOW_NORMAL || currentScreen == SCREEN_WINDOW_LIST) {
            setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        } else if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            // In fullscreen the completion controls are not shown; instead it navigates to the
            // player route with position 0.
            ARouter.getInstance().build("/player/index").withInt("position", 0).navigation();
        }
    }
}
