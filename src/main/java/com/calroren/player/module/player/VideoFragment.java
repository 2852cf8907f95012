/*
 * Plays one book's video and reports viewing progress to the server. onCreate reads the arguments
 * from newInstance. The view setup then either plays a downloaded VideoVO or fetches one, and
 * playVideo hands the chosen URL to the player and starts the logging timer. While the log timer
 * runs, a single-thread executor posts the current position, and a saved position from the server
 * can show a slide-in bar for jumping back to it. Eye-protect events, lifecycle pauses and the
 * screen-casting overlay pause or resume playback through the player's start button, and onDestroy
 * sends a final position and read record before releasing the players.
 */
package com.calroren.player.module.player;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.calroren.core.api.IBabyApi;
import com.calroren.core.api.IBookApi;
import com.calroren.core.api.IVideoLog;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BabyReadDTO;
import com.calroren.core.bean.request.VideoLogDTO;
import com.calroren.core.bean.response.book.BookDetailVO;
import com.calroren.core.bean.response.book.VideoVO;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.dialog.throw_screen.ThrowScreenDialog;
import com.calroren.core.download.DownloadHelper;
import com.calroren.core.module.EyeProtectTimer;
import com.calroren.core.utils.PreUtils;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.core.utils.rxjava.RxTimer;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.player.R;
import com.calroren.player.video.JZExoPlayer;
import com.calroren.player.video.VideoPlayer;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoFragment extends Fragment {

    private static final String BOOKID = "book_id";

    private VideoPlayer player;
    /**
     * Runs pushVideoLog on a schedule. It stays null until the first startTimer, and pausePlay,
     * onPause and onDestroy shut it down without nulling it, so every check tests both null and
     * isShutdown.
     */
    private ScheduledThreadPoolExecutor executorService = null;
    private VideoVO currentVideoVo;
    private String bookId;
    private TextView throwTitle;
    private BookDetailVO book;
    /**
     * Passed to both book requests: as a query value in initData and as a getDetail parameter.
     */
    private boolean hasEmbrave;
    /**
     * Auto-close timer for the last-watch bar, created only when a saved position is shown. It is
     * cancelled by either bar button and on destroy.
     */
    private RxTimer rxTimer;
    /**
     * Saved resume point in milliseconds, set by onLoadBookViewLog and used as the seek target.
     */
    private int lastPosition;
    private View lastWatchBar;
    /**
     * Bar width measured after layout, used as the slide distance in both animations; it stays 0
     * until the posted measurement runs.
     */
    private int lastBarWidth;
    private boolean isOffLine;

    /**
     * Set by onPause only when it actually paused a playing video, so onResume restarts the log
     * timer only in that case.
     */
    private boolean needResume = false;

    private Observable<EyeProtectTimer.EyeProtectAction> eyeProtectActionObservable;
    /**
     * Sent as the finish flag of the read record. It is set true just before the uploads in
     * playVideo's null branch and in onDestroy.
     */
    private boolean isPlayFinish=false;

    /**
     * Packs the three values into the argument bundle, which Android keeps across fragment
     * recreation. onCreate reads them back with the same keys.
     */
    public static VideoFragment newInstance(String bookId, boolean isOffLine, boolean hasEmbrave) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(BOOKID, bookId);
        args.putBoolean("isOffLine", isOffLine);
        args.putBoolean("hasEmbrave", hasEmbrave);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bookId stays null and both flags stay false.
        if (getArguments() != null) {
            bookId = getArguments().getString(BOOKID);
            isOffLine = getArguments().getBoolean("isOffLine");
            hasEmbrave = getArguments().getBoolean("hasEmbrave");
        }

        // Eye-protect events arrive on the bus under the timer class's simple name. SHOW_COVER
        // pauses and CLOSE_COVER resumes, and bindAutoDispose keeps the subscription until
        // ON_DESTROY.
        eyeProtectActionObservable = RxBus.getInstance().register(EyeProtectTimer.class.getSimpleName());
        eyeProtectActionObservable.as(bindAutoDispose()).subscribe(eyeProtectAction -> {
            switch (eyeProtectAction) {
                case SHOW_COVER:
                    pausePlay();
                    break;
                case CLOSE_COVER:
                    resumePlay();
                    break;
            }
        });
    }

    /**
     * Acts only when the player is not already playing, because a start-button click toggles state
     * and a click during playback would pause instead. The log timer restarts alongside playback.
     */
    private void resumePlay() {
        if (player.currentState != Jzvd.CURRENT_STATE_PLAYING) {
            player.startButton.performClick();
            startTimer();
        }
    }

    /**
     * Mirror of resumePlay: it clicks only while playing, and it stops the log executor so no
     * positions are posted during the pause.
     */
    private void pausePlay() {
        if (player.currentState == Jzvd.CURRENT_STATE_PLAYING) {
            player.startButton.performClick();
            if (executorService !=null && !executorService.isShutdown()) {
                executorService.shutdownNow();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        player = view.findViewById(R.id.player_video_player);
        player.setmActivity(getActivity());
        lastWatchBar = view.findViewById(R.id.player_last_watch_bar);
        view.findViewById(R.id.back).setOnClickListener(view1 -> {
            if (getActivity()!=null){
                getActivity().finish();
            }
        });

        // getWidth returns 0 before layout, so the width is read in a posted runnable that runs
        // after the view is measured.
        lastWatchBar.post(() -> {
           lastBarWidth = lastWatchBar.getWidth();
        });
        ImageView startLastWatchView = lastWatchBar.findViewById(R.id.player_start_last_watch);
        ImageView closeLastWatchView = lastWatchBar.findViewById(R.id.player_close_last_watch);

        // throttleFirst drops repeat taps within one second. A tap seeks to the saved position
        // through the media manager, stops the auto-close timer and slides the bar away.
        RxView.clicks(startLastWatchView).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(params -> {
            if (player != null) {
                JZMediaManager.seekTo(lastPosition);
            }
            if (rxTimer != null) {
                rxTimer.cancel();
            }
            closeLastWatchBar();
        });
        RxView.clicks(closeLastWatchView).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(params -> {
            if (rxTimer != null) {
                rxTimer.cancel();
            }
            closeLastWatchBar();
        });


        //如果传入的是离线的视频，先判断是否在数据库中存在，如果存在，就播放本地视频，如果不存在就走原来的接口
        if (isOffLine) {
            VideoVO videoVO = DownloadHelper.getHelper().getVideo(bookId);
            if (videoVO == null) {
                initData();
            }else {
                this.currentVideoVo = videoVO;
                // currentVideoVo must be set before playVideo, because playVideo reads only that
                // field.
                playVideo();
            }
        } else{
            initData();
        }

        view.findViewById(R.id.throwing_back).setOnClickListener(v -> {
            if (getActivity()!=null){
                getActivity().finish();
            }
        });
        ConstraintLayout throwingLayout = view.findViewById(R.id.throwing_layout);
        // Consumes every touch so the player underneath cannot be operated while the casting
        // overlay is shown.
        throwingLayout.setOnTouchListener((v, event) -> true);
        // The casting flag is kept in preferences, so a fragment opened mid-cast shows the overlay
        // right away.
        if (PreUtils.getBool("isThrowingScreen", false)) {
            throwingLayout.setVisibility(View.VISIBLE);
        } else {
            throwingLayout.setVisibility(View.GONE);
        }

        TextView throwingTv = view.findViewById(R.id.throwing_tv);
        // Bus events under this class's simple name carry a Boolean casting state, which is saved
        // first. True pauses local playback through goOnPlayOnPause and shows the overlay. The
        // device name is read from the dialog's current link on every event.
        RxBus.getInstance().register(VideoFragment.class.getSimpleName()).as(bindAutoDispose()).subscribe(o -> {
            PreUtils.saveBool("isThrowingScreen", (Boolean) o);
            if ((Boolean) o) {
                Jzvd.goOnPlayOnPause();
                throwingLayout.setVisibility(View.VISIBLE);
            } else {
                throwingLayout.setVisibility(View.GONE);
            }
            throwingTv.setText(ThrowScreenDialog.currentLinkInfo.getName());
        });

        if (ThrowScreenDialog.currentLinkInfo != null) {
            throwingTv.setText(ThrowScreenDialog.currentLinkInfo.getName());
        }

        throwTitle = view.findViewById(R.id.throwing_title);
        // Quitting the cast clears the flag, then stops and disconnects the SDK session when a
        // link exists. It then hides the overlay and either starts playback with a fresh log timer
        // or resumes a paused player.
        view.findViewById(R.id.quit_throwing).setOnClickListener(v -> {
            if (ThrowScreenDialog.currentLinkInfo != null) {
                PreUtils.saveBool("isThrowingScreen", false);
                LelinkSourceSDK.getInstance().stopPlay();
                LelinkSourceSDK.getInstance().disConnect(ThrowScreenDialog.currentLinkInfo);
            }
            throwingLayout.setVisibility(View.GONE);
            if (player.currentState != Jzvd.CURRENT_STATE_PLAYING) {
                player.startButton.performClick();
                startTimer();
            } else {
                Jzvd.goOnPlayOnResume();
            }
        });

        // Runs whichever branch was taken above, so the title and book details are fetched even
        // for a downloaded video.
        getBook();

    }

    /**
     * Only the response code 100000 counts as success. Any other code leaves book null and the
     * casting title unchanged, and request errors are printed.
     */
    private void getBook() {
        RetrofitFactory.getRetrofit().create(IBookApi.class).getDetail(bookId, hasEmbrave)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(ApiObjectResponse -> {
                    if (ApiObjectResponse.getCode().equalsIgnoreCase("100000")) {
                        book = ApiObjectResponse.getData();
                        throwTitle.setText(book.getTitle());
                        player.setBook(book);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Starts two independent requests. The first fetches the video record and calls playVideo on
     * success; the second, sent only for a logged-in user, fetches the saved position. Their
     * callbacks can arrive in either order.
     */
    private void initData() {
        Map<String, String> param = new HashMap<>();
        param.put("hasEmbrave", hasEmbrave + "");
        RetrofitFactory.getRetrofit().create(IBookApi.class).getBookVideo(bookId, param)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(ApiObjectResponse -> {
                    if (ApiObjectResponse.getCode().equalsIgnoreCase("100000")) {
                        currentVideoVo = ApiObjectResponse.getData();
                        playVideo();
                    }
                }, Throwable::printStackTrace);

        UserInfo currentUser = DatabaseHelper.getCurrentUser();
        if (currentUser != null && currentUser.isLogin()) {
            RetrofitFactory.getRetrofit().create(IVideoLog.class).getVideoLog(bookId + "")
                    .compose(RxUtils.handleGlobalError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindAutoDispose())
                    .subscribe(response -> {
                        if (response.getCode().equalsIgnoreCase("100000")) {
                            onLoadBookViewLog(response.getData());
                        }
                    }, LogAction::print);
        }
    }

    /**
     * A null video means neither the download store nor the request produced one. Playback then
     * counts as finished: a read record is uploaded and the router opens /player/index with
     * position 0.
     */
    private void playVideo() {
        if (currentVideoVo != null) {
            // Example: languageCode "1" with a non-empty url picks url. Code "1" with an empty
            // url, or any other code, picks enUrl.
            String url = currentVideoVo.getLanguageCode().equals("1") && !TextUtils.isEmpty(currentVideoVo.getUrl()) ? currentVideoVo.getUrl() : currentVideoVo.getEnUrl();
            player.setVideoVO(this.currentVideoVo);
            player.setUp(url, "", 2);
            Jzvd.setMediaInterface(new JZExoPlayer());
            // While casting, the video is set up but not started, so the log timer stays off.
            if (!PreUtils.getBool("isThrowingScreen", false)) {
                player.startButton.performClick();
                startTimer();
            }
        }else {
            isPlayFinish=true;
            uploadShowTime();
            ARouter.getInstance().build("/player/index").withInt("position", 0).navigation();
        }
    }

    /**
     * Example: a saved 5 becomes 5000 ms and shows the bar. A saved 2 becomes exactly 2000 and is
     * ignored, as is any value at or under two seconds. The bar closes itself after 10000 ms
     * unless a button cancels the timer first.
     */
    private void onLoadBookViewLog(Integer data) {
        data *= 1000; // the log holds whole seconds (pushVideoLog)
        if (data > 2000) {
            lastPosition = data;
            showLastWatchBar();
            rxTimer = new RxTimer();
            rxTimer.timer(10000, number -> closeLastWatchBar());
        }
    }

    private void closeLastWatchBar() {
        // Slides from plus width to minus width over 600 ms; with a width of 300, translationX
        // goes from 300 to -300. showLastWatchBar runs the same path in reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(lastWatchBar, "translationX", lastBarWidth, -lastBarWidth);
        animator.setDuration(600);
        animator.start();
    }

    private void showLastWatchBar() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(lastWatchBar, "translationX", -lastBarWidth, lastBarWidth);
        animator.setDuration(600);
        animator.start();
    }


    /**
     * The first log is sent at once, then every 2000 ms on a single thread. Each call shuts down
     * the executor held in the field before replacing it, so only one runs.
     */
    private void startTimer() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        // pushVideoLog runs on this executor's own thread, not on the main thread.
        executorService = new ScheduledThreadPoolExecutor(1);
        executorService.scheduleAtFixedRate(this::pushVideoLog, 0, 2000, TimeUnit.MILLISECONDS);
    }


    /**
     * Example: 12,345 ms of playback posts position 12, because integer division drops the
     * fraction. Nothing is sent for a user who is not logged in, and the response is ignored.
     */
    private void pushVideoLog() {
        UserInfo currentUser = DatabaseHelper.getCurrentUser();
        if (currentUser != null && currentUser.isLogin()) {
            VideoLogDTO videoLogDTO = new VideoLogDTO();
            videoLogDTO.setBookId(bookId);
            videoLogDTO.setPosition((int) (player.getCurrentPositionWhenPlaying() / 1000));
            RetrofitFactory.getRetrofit().create(IVideoLog.class).addVideoLog(videoLogDTO)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {

                    }, Throwable::printStackTrace);

        }
    }

    /**
     * Pausing only happens if the video was playing. In that case the executor stops and
     * needResume remembers to restart the log timer later.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player.currentState == Jzvd.CURRENT_STATE_PLAYING) {
            player.startButton.performClick();
            if (executorService !=null && !executorService.isShutdown()) {
                executorService.shutdownNow();
            }
            needResume = true;
        }

    }


    /**
     * Only the log timer restarts here; playback itself is not resumed by this method.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needResume && executorService != null) {
            startTimer();
            needResume = false;
        }
    }

    /**
     * Ties each subscription to this fragment's lifecycle, so it is disposed at ON_DESTROY rather
     * than at pause or stop.
     */
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(VideoFragment.this, Lifecycle.Event.ON_DESTROY));
    }


    /**
     * Sends the reading record with read type 1, the finish flag and whole seconds watched. It
     * runs only for a logged-in user, and failures go to LogAction.print.
     */
    @SuppressLint("CheckResult")
    private void uploadShowTime() {
        UserInfo currentUser = DatabaseHelper.getCurrentUser();
        if (currentUser != null && currentUser.isLogin()) {
            BabyReadDTO babyReadDTO = new BabyReadDTO();
            babyReadDTO.setBookId(bookId);
            babyReadDTO.setFinish(isPlayFinish);
            babyReadDTO.setReadType(1);
            babyReadDTO.setTime((int) (player.getCurrentPositionWhenPlaying()/1000));
            RetrofitFactory.getRetrofit().create(IBabyApi.class).addBabyReadInfo(babyReadDTO)
                    .compose(RxUtils.handleGlobalError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {

                    }, LogAction::print);
        }
    }

    /**
     * The final position and the finished read record are sent before releaseAllVideos, while the
     * player can still report its position. The executor is shut down first so no scheduled post
     * runs alongside.
     */
    @Override
    public void onDestroy() {
        isPlayFinish=true;
        pushVideoLog();
        uploadShowTime();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        super.onDestroy();
        Jzvd.releaseAllVideos();
        if (rxTimer != null) {
            rxTimer.cancel();
        }
    }
}
