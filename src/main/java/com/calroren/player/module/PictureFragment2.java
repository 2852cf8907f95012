/*
 * Plays a picture book page by page: pages sit in a horizontal RecyclerView that snaps one page at
 * a time, and each page's audio is played through MediaPlayerHelper. When a track finishes, the
 * next page is scrolled in and its audio starts; after the last page, or on a page with no audio,
 * the reading is uploaded and navigation goes to the "/player/index" route. The presenter loads
 * the content and the last-read page. A successful load picks a language, which fills the shared
 * page list and starts audio. Eye-protect bus events and pause/resume stop playback and later
 * restart it at the saved offset. A 500 ms timer feeds the playback fraction to the adapter, and a
 * one-second counter measures read time while the fragment is resumed.
 */
package com.calroren.player.module;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.api.IBabyApi;
import com.calroren.core.api.IBookApi;
import com.calroren.core.api.IVideoLog;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BabyReadDTO;
import com.calroren.core.bean.request.VideoLogDTO;
import com.calroren.core.bean.response.book.BookContentVO;
import com.calroren.core.bean.response.book.BookContentWapperVo;
import com.calroren.core.bean.response.book.BookDetailVO;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.dialog.ShareDialog;
import com.calroren.core.helper.MediaPlayerHelper;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.module.EyeProtectTimer;
import com.calroren.core.utils.UActivityManager;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.core.utils.rxjava.RxTimer;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.core.utils.share.ShareAction;
import com.calroren.core.utils.share.ShareType;
import com.calroren.player.R;
import com.calroren.player.module.picture.IPicture;
import com.calroren.player.module.picture.IPicturePresenter;
import com.calroren.share.bean.ShareEntity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the view for IPicturePresenter, which calls back onLoadBookContentSuccess and
 * onLoadBookViewLog after the requests made in onCreateView.
 */
public class PictureFragment2 extends Fragment implements IPicture.IView<IPicture> {
    private IPicture mPresenter;
    private SimpleExoPlayer mPlayer;
    private TextView pageText;
    /**
     * The URL last passed to beginLrcPlay. resumePlay and onResume restart this URL, and
     * switchLanguage compares against it to decide whether audio must restart.
     */
    private String nowUrl = "";
    private ImageView back;
    private ImageView lock;
    private View lockView;
    private TextView language;
    private ImageView share;
    private ImageView start;
    /**
     * Zero until the posted measurement in initView runs. Both bar animations use it as their
     * travel distance.
     */
    private int lastBarWidth;
    /**
     * needResume is set by onPause and coverPaused by the eye-protect cover. They are separate
     * flags, but both restart from the single pauseProgress offset, in milliseconds.
     */
    private boolean needResume = false;
    private boolean coverPaused = false;
    private long pauseProgress = 0;
    private BookContentWapperVo wapperVo;
    /**
     * Static, so every instance of this fragment shares one value. getBook clears it before each
     * request.
     */
    private static BookDetailVO book;
    private static final String BOOK_ID = "bookId";
    private int type = TEXT_TYPE_HZ;
    /**
     * Index into pages of the page on screen. It is changed by fling snapping, the scroll-idle
     * listener, auto-advance and the resume-last-watch button.
     */
    private int pageIndex = 0;
    /**
     * The adapter holds this same list instance, so switchLanguage refills it in place instead of
     * replacing it.
     */
    private ArrayList<BookContentVO> pages = new ArrayList<>();
    private PicContentAdapter mViewPagerAdapter;
    /**
     * The list of the last non-pinyin language chosen. In pinyin mode it keeps the previous list
     * and only the adapter flag changes.
     */
    private List<BookContentVO> currenContentVo;
    private boolean isLock = false;
    private Observable<EyeProtectTimer.EyeProtectAction> eyeProtectActionObservable;
    private RecyclerView picturePlayer;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Page reported by the view log. The resume button scrolls here.
     */
    private int lastPosition;
    private RxTimer rxTimer;
    private RxTimer lockTimer;
    private View lastWatchBar;
    /**
     * Set only by onPlayComplete. It becomes the finish flag of the uploaded reading record.
     */
    private boolean isPlayFinish = false;
    private String bookId;
    private boolean hasEmbrave;
    private boolean isStarted = false;
    private MediaPlayerHelper mediaPlayerHelper;
    private static final int TEXT_TYPE_HZ = 0;
    private static final int TEXT_TYPE_PY = 1;
    private RxTimer readTimer;
    /**
     * Seconds counted while resumed. It is sent by uploadShowTime.
     */
    private int showTime;

    public PictureFragment2() {
        // The Timer runs its tasks on its own background thread until onDestroy cancels it.
        mTimer = new Timer();
    }

    /**
     * The values are stored as fragment arguments so they survive recreation. onCreate reads them
     * back.
     */
    public static PictureFragment2 newInstance(String bookId, boolean hasEmbrave) {
        PictureFragment2 fragment = new PictureFragment2();
        Bundle args = new Bundle();
        args.putString(BOOK_ID, bookId);
        args.putBoolean("hasEmbrave", hasEmbrave);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getString(BOOK_ID);
            hasEmbrave = getArguments().getBoolean("hasEmbrave");
        }
        // The eye-protect stream is found on the bus by the EyeProtectTimer simple class name.
        // bindAutoDispose ends the subscription at ON_DESTROY.
        eyeProtectActionObservable = RxBus.getInstance().register(
                EyeProtectTimer.class.getSimpleName());

        eyeProtectActionObservable.as(bindAutoDispose())
                .subscribe(eyeProtectAction -> {

                    switch (eyeProtectAction) {

                        case SHOW_COVER:
                            pausePlay();
                            break;
                        case CLOSE_COVER:
                            resumePlay();
                            break;

                        default:
                            break;

                    }

                });

    }


    /**
     * The detail response is kept only when its code is "100000"; any other reply leaves the
     * book unset, and the share button reads that value.
     */
    private void getBook(){
        // Cleared first, so the share button does nothing while the request is pending or after it
        // fails.
        book = null;
        RetrofitFactory.getRetrofit().create(IBookApi.class)
                .getDetail(bookId,hasEmbrave)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(response -> {
                    if (response.getCode().equalsIgnoreCase("100000")){
                        book = response.getData();
                    }
                },Throwable::printStackTrace);


    }


    /**
     * Restarts the last URL at the offset that pausePlay stored, because playback is stopped
     * rather than paused. Nothing starts unless pausePlay stopped playing audio.
     */
    private void resumePlay() {
        if (coverPaused) {
            coverPaused = false;
            beginLrcPlay(nowUrl, pauseProgress);
        }
    }

    /**
     * The position is saved and the player stopped only when audio is actually playing. A cover
     * shown while the user has stopped audio therefore does not restart it when the cover closes.
     */
    private void pausePlay() {

        if (mPlayer != null) {
            if (mediaPlayerHelper.isPlaying()) {
                pauseProgress = mPlayer.getCurrentPosition();
                mPlayer.stop();
                coverPaused = true;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_2, container, false);
        // Views, the player and the adapter must exist before the presenter is asked to load,
        // because its callbacks write to them.
        initView(view);
        // Passing null makes setPresenter build the default presenter bound to this fragment.
        setPresenter(null);
        mPresenter.loadBookContent(bookId,hasEmbrave);
        mPresenter.loadBookViewLog(bookId);
        getBook();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        mediaPlayerHelper = new MediaPlayerHelper();
        mediaPlayerHelper.init(getContext());
        mPlayer = mediaPlayerHelper.getPlayer();
        picturePlayer = view.findViewById(R.id.picture_player);
        start = view.findViewById(R.id.picture_start);
        // Toggles playback, ignoring taps within one second of the last. Stopping keeps no offset,
        // so the next start replays the current page from 0.
        RxView.clicks(start)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    if (!isStarted) {
                        // Before content arrives there is no page to play, and isStarted stays
                        // false.
                        if (pages.isEmpty()) {
                            return;
                        }
                        isStarted = true;
                        start.setImageResource(R.mipmap.picture_icon_pause);
                        beginLrcPlay(pages.get(pageIndex).getAudioUrl());
                    } else {
                        isStarted = false;
                        mPlayer.stop();
                        start.setImageResource(R.mipmap.picture_icon_play);
                    }
                });
        back = view.findViewById(R.id.picture_back);
        RxView.clicks(back)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(aVoid -> {
                    // While locked the back button is ignored, even if still visible.
                    if (isLock) {
                        return;
                    }
                    UActivityManager.getInstance()
                            .getCurrentActivity()
                            .finish();
                });
        share = view.findViewById(R.id.picture_share);
        RxView.clicks(share)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(aVoid -> {
                    // Sharing waits until getBook has stored a book.
                    if (isLock || book == null) {
                        return;
                    }
                    // The share title is a fixed prefix followed by the book title, and the book
                    // description is the body.
                    ShareEntity entity = new ShareEntity("故事乐园 | "+book.getTitle(),book.getDescription());
                    entity.setUrl("http://share.example/share.html?version=1.2.8&id="+book.getId());
                    entity.setImgUrl(book.getCover());
                    ShareDialog.showShareDialog(UActivityManager.getInstance().getCurrentActivity(), new ShareDialog.ShareListener() {
                        @Override
                        public void result(ShareType type) {
                            ShareAction.share(type,entity);
                        }

                        @Override
                        public void close() {

                        }
                    });

                });
        language = view.findViewById(R.id.language);
        lock = view.findViewById(R.id.picture_player_lock);
        lockView = view.findViewById(R.id.picture_lock_container);
        // Locking hides back and share, and unlocking shows them. Language and lock visibility are
        // left to resetLockView.
        lock.setOnClickListener(v -> {
            if (isLock) {
                isLock = false;
                lock.setImageResource(R.mipmap.player_icon_unlock_bg);
                back.post(() -> back.setVisibility(View.VISIBLE));
                share.post(() ->
                        share.setVisibility(View.VISIBLE));
            } else {
                isLock = true;
                lock.setImageResource(R.mipmap.player_icon_lock_bg);
                back.post(() -> back.setVisibility(View.INVISIBLE));
                share.post(() ->
                        share.setVisibility(View.INVISIBLE));
            }
        });
        // Every touch re-shows the controls and restarts the hide timer. Returning isLock consumes
        // the touch only while locked.
        lockView.setOnTouchListener((v, event) -> {
            resetLockView();
            return isLock;

        });
        resetLockView();
        lastWatchBar = view.findViewById(R.id.player_last_watch_bar);
        // A width read before layout would be zero, so it is read in a posted runnable.
        lastWatchBar.post(() -> lastBarWidth = lastWatchBar.getWidth());
        ImageView startLastWatch = lastWatchBar.findViewById(R.id.player_start_last_watch);
        ImageView closeLastWatch = lastWatchBar.findViewById(R.id.player_close_last_watch);
        RxView.clicks(startLastWatch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    if (picturePlayer != null) {
                        // pageIndex is set directly, so when the scroll settles the idle listener
                        // sees no change and does not act again.
                        picturePlayer.smoothScrollToPosition(lastPosition);
                        pageIndex = lastPosition;
                    }
                    // Cancelling stops the pending five-second auto-close, since the bar is closed
                    // here already.
                    if (rxTimer != null) {
                        rxTimer.cancel();
                    }
                    closeLastWatchBar();
                });
        RxView.clicks(closeLastWatch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    if (rxTimer != null) {
                        rxTimer.cancel();
                    }
                    closeLastWatchBar();
                });
        pageText = view.findViewById(R.id.page_text);
        // The label names the language a tap switches to, so each tap moves to that language.
        RxView.clicks(language)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    if (isLock) {
                        return;
                    }
                    String languageCode = getLanguageCode();

                    setLanguage(languageCode);

                });

        mViewPagerAdapter = new PicContentAdapter(getContext(), pages);
        // Handles flings: the snap target becomes the current page and its audio starts. For
        // example, a target of 2 with 10 pages shows "3/10".
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                final int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // Before content is loaded the snap is allowed but nothing else changes.
                if (null == currenContentVo || 0 == currenContentVo.size()) {
                    return targetPos;
                }
                pageIndex = targetPos;
                pageText.setText((targetPos + 1) + "/" + currenContentVo.size());
                playNextAudio();

                UmengHelper.event(UmengHelper.BOOK_FLIP);
                return targetPos;
            }
        }.attachToRecyclerView(picturePlayer);
        // A slow drag snaps without calling findTargetSnapPosition, so the settled page is also
        // taken up here.
        picturePlayer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || null == currenContentVo || 0 == currenContentVo.size()) {
                    return;
                }
                // The cast relies on the LinearLayoutManager set just below.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // Comparing with pageIndex skips pages already taken up by findTargetSnapPosition,
                // by auto-advance or by the resume button, so audio is not started twice.
                if (position != RecyclerView.NO_POSITION && position != pageIndex) {
                    pageIndex = position;
                    pageText.setText((position + 1) + "/" + currenContentVo.size());
                    playNextAudio();
                    UmengHelper.event(UmengHelper.BOOK_FLIP);
                }
            }
        });
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        // A horizontal layout plus the snap helper makes the list behave as one page per screen.
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picturePlayer.setLayoutManager(layoutmanager);
        picturePlayer.setAdapter(mViewPagerAdapter);
    }

    private void closeLastWatchBar() {
        // Slides the bar from +width to -width over 600 ms. With a width of 300 px, translationX
        // runs from 300 to -300.
        ObjectAnimator oa = ObjectAnimator.ofFloat(lastWatchBar, "translationX", lastBarWidth, -lastBarWidth);
        oa.setDuration(600);
        oa.start();
    }

    private void showLastWatchBar() {
        // The reverse slide, from -width to +width. This is the same distance as
        // closeLastWatchBar, so the two calls pair up.
        ObjectAnimator oa = ObjectAnimator.ofFloat(lastWatchBar, "translationX", -lastBarWidth, lastBarWidth);
        oa.setDuration(600);
        oa.start();
    }


    public void beginLrcPlay(String url) {
        // Starts the track from its beginning.
        beginLrcPlay(url, 0);
    }

    public synchronized void beginLrcPlay(String url, long progress) {
        // Recorded before playing, so pause, resume and switchLanguage all see the track in use.
        nowUrl = url;
        PictureFragment2 fragment = this;
        // When the track completes, the helper's callback calls playNextPage, which drives
        // auto-advance.
        mediaPlayerHelper.play(url, progress, () -> fragment.playNextPage());

        // The progress task is scheduled once, on the first playback: it runs immediately and then
        // every 500 ms until mTimer is cancelled.
        if (mTask == null) {
            mTask = new LrcTask();
            mTimer.scheduleAtFixedRate(mTask, 0, 500);
        }
    }


    /**
     * With 5 pages and pageIndex 3, this moves to 4, shows "5/5" and plays page 4. At pageIndex 4
     * it finishes the book.
     */
    private synchronized void playNextPage() {
        //再播放下一页
        if (pageIndex < pages.size() - 1) {
            pageIndex++;

            // A jump without animation. The idle listener then finds pageIndex already equal to
            // the position and does nothing.
            picturePlayer.scrollToPosition(pageIndex);
            pageText.setText((pageIndex + 1) + "/" + currenContentVo.size());

            playNextAudio();
        } else
        {
            onPlayComplete();
        }
    }


    private void onPlayComplete() {
        // Set before the upload so the record is sent as finished.
        isPlayFinish = true;
        uploadShowTime();
        ARouter.getInstance().build("/player/index")
                .withInt("position", 0)
                .navigation();
    }

    /**
     * 已登录时上传当前阅读页码
     */
    private void pushPictureLog() {

        UserInfo userInfo = DatabaseHelper.getCurrentUser();
        if (userInfo == null || !userInfo.isLogin()) {
            return;
        }
        VideoLogDTO dto = new VideoLogDTO();
        dto.setBookId(bookId);

        // The page sent is zero-based pageIndex. The response is ignored.
        dto.setPosition(pageIndex);


        RetrofitFactory.getRetrofit().create(IVideoLog.class)
                .addPictureLog(dto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(apiObjectResponse -> {

                }, Throwable::printStackTrace);

    }

    private void playNextAudio() {
        // A page whose audio URL is null or empty ends the book here, as onPlayComplete, even if
        // pages follow.
        if (pageIndex <= pages.size() - 1) {
        BookContentVO voa = pages.get(pageIndex);
        if (null == voa.getAudioUrl()||voa.getAudioUrl().isEmpty()){
            onPlayComplete();
            return;
        }

        beginLrcPlay(pages.get(pageIndex).getAudioUrl());
        }else{
            // An index past the end stops audio and navigates without uploading read time.
            mPlayer.stop();
            ARouter.getInstance().build("/player/index")
                    .withInt("position", 0)
                    .navigation();
        }
    }


    @Override
    public void setPresenter(IPicture presenter) {
        this.mPresenter = presenter == null ? new IPicturePresenter(this) : presenter;
    }


    @Override
    public void onLoadBookViewLog(Integer index) {
        // The bar appears only for an index above 2 and below size minus 4. With 20 pages that is
        // 3 to 15. If the log arrives before content, pages is empty and every index returns here.
        if (index <= 2 || index >= pages.size() - 4) return;
        lastPosition = index;
        showLastWatchBar();
        rxTimer = new RxTimer();

        // The bar closes by itself after 5000 ms unless a button cancels this timer first.
        rxTimer.timer(5000, number ->
                closeLastWatchBar());
    }

    @Override
    public void onLoadBookContentFailed() {

    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Each subscription made through this converter is disposed at ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PictureFragment2.this, Lifecycle.Event.ON_DESTROY));
    }

    private String getLanguageCode() {
        // Maps the label back to a code. Any unknown label yields "1".
        String languageCode = "1";
        switch (language.getText().toString()) {
            case "拼音":
                languageCode = "pinyin";
                break;
            case "中文":
                languageCode = "1";
                break;
            case "En":
                languageCode = "en";
                break;
        }
        return languageCode;
    }

    @Override
    public void onLoadBookContentSuccess(BookContentWapperVo wapperVo) {
        // Must be stored before setLanguage, which reads isSwitch and the content list from it.
        this.wapperVo = wapperVo;
        setLanguage(wapperVo.getLanguageCode());
        // Runs after setLanguage filled currenContentVo, and always shows page 1.
        pageText.setText("1/" + currenContentVo.size());
    }

    /**
     * Sets the label to the language the next tap selects, then applies the chosen language. With
     * switching enabled the labels cycle 1 → pinyin → en → 1.
     */
    private void setLanguage(String languageCode) {
        language.setVisibility(View.VISIBLE);
        // Without switching, English hides the button, "1" offers pinyin, and any other code
        // offers Chinese, whose tap returns "1".
        if (wapperVo.isSwitch()) {

            switch (languageCode) {
                case "1":
                    language.setText("拼音");
                    break;
                case "pinyin":
                    language.setText("En");
                    break;
                case "en":
                    language.setText("中文");
                    break;
                default:
                    language.setText("中文");
            }
        } else {

            switch (languageCode) {
                case "en":
                    language.setVisibility(View.GONE);
                    break;
                case "1":
                    language.setText("拼音");
                    break;
                default:
                    language.setText("中文");

            }

        }
        switchLanguage(languageCode);
    }

    private void switchLanguage(String languageCode) {
        // Pinyin only turns on the adapter's pinyin flag over the current list. Every other code
        // looks up a content entry whose type equals the code.
        boolean switchType = languageCode.equals("pinyin");
        if (switchType) {
            mViewPagerAdapter.setShowPinyin(true);
        } else {
            mViewPagerAdapter.setShowPinyin(false);
            for (BookContentWapperVo.ContentVo info : wapperVo.getContent()) {

                // If several entries share a type, the last one wins. With none, pages and
                // currenContentVo keep their old values.
                if (info.getType().equals(languageCode)) {
                    currenContentVo = info.getList();
                    pages.clear();
                    pages.addAll(currenContentVo);
                }
            }
        }
        // Audio restarts only when the same page has a different URL in the new list, so switching
        // to pinyin keeps the current track playing. Audio started here (also on the first load)
        // marks playback started, so the button shows pause and its first tap stops.
        if (!nowUrl.equals(currenContentVo.get(pageIndex).getAudioUrl())) {
            // currenContentVo.get(pageIndex) needs the new list to hold at least pageIndex + 1
            // pages, because pageIndex is kept across languages.
            isStarted = true;
            start.setImageResource(R.mipmap.picture_icon_pause);
            beginLrcPlay(currenContentVo.get(pageIndex).getAudioUrl());
        }

        // Called after the refill and flag change, so the adapter redraws with both.
        mViewPagerAdapter.notifyDataSetChanged();
    }

    private void startPlay() {
        // Scrolls to the first page and plays audio for the current pageIndex.
        isStarted = true;

        picturePlayer.smoothScrollToPosition(0);
        pageText.setText("1/" + currenContentVo.size());

        playNextAudio();

    }

    private void resetLockView() {
        // Everything is hidden first, then re-shown by lock state. All changes are posted, so they
        // run on the UI thread in order.
        back.post(() -> back.setVisibility(View.INVISIBLE));
        share.post(() ->
                share.setVisibility(View.INVISIBLE));
        lock.post(() -> lock.setVisibility(View.INVISIBLE));
        language.post(() -> language.setVisibility(View.INVISIBLE));
        // One lockTimer is reused. Cancelling drops the pending hide, so each call gives a fresh
        // three seconds.
        if (null != lockTimer) {
            lockTimer.cancel();
        } else {
            lockTimer = new RxTimer();
        }
        // Unlocked shows back, share, language and lock. Locked shows only lock.
        if (!isLock) {
            back.post(() -> back.setVisibility(View.VISIBLE));
            share.post(() ->
                    share.setVisibility(View.VISIBLE));
            language.post(() -> language.setVisibility(View.VISIBLE));
        }
        lock.post(() -> lock.setVisibility(View.VISIBLE));
        // After 3000 ms every control, including lock, is hidden again.
        lockTimer.timer(3000, number -> {
            language.post(() -> language.setVisibility(View.INVISIBLE));
            back.post(() -> back.setVisibility(View.INVISIBLE));
            share.post(() -> share.setVisibility(View.INVISIBLE));
            lock.post(() -> lock.setVisibility(View.INVISIBLE));
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen is kept on only while the fragment is resumed.
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The same stop-with-offset as pausePlay, but with its own flag, which onResume checks.
        if (mPlayer != null) {
            if (mediaPlayerHelper.isPlaying()) {
                pauseProgress = mPlayer.getCurrentPosition();
                mPlayer.stop();
                needResume = true;
            }
        }
        // Read time counts only between onResume and onPause.
        pauseLogReadTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stop in onPause is undone here from the saved offset.
        Objects.requireNonNull(getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (needResume) {
            needResume = false;
            beginLrcPlay(nowUrl, pauseProgress);
        }
        startLogReadTime();
    }

    @Override
    public void onDestroy() {
        // The reading record sent on destroy is marked finished only if the book was played to the end.
        if (mPlayer != null) {
            // Stop precedes release. Cancelling mTimer then ends the progress task.
            mPlayer.stop();
            mPlayer.release();
        }
        mTimer.cancel();
        mViewPagerAdapter.cancel();
        // The last page and the total read time are sent when the fragment is destroyed, as well
        // as at completion.
        pushPictureLog();
        uploadShowTime();
        super.onDestroy();
    }

    private void startLogReadTime() {
        // A fresh timer on each resume, adding one per second. For example, 90 seconds resumed
        // gives 90.
        readTimer = new RxTimer();
        readTimer.interval(1000, number -> showTime++);
    }

    private void pauseLogReadTime(){
        readTimer.cancel();
    }

    @SuppressLint("CheckResult")
    private void uploadShowTime(){
        UserInfo userInfo = DatabaseHelper.getCurrentUser();
        // Only a logged-in user's reading is sent. Errors go to LogAction.
        if (userInfo != null && userInfo.isLogin()){
            BabyReadDTO dto = new BabyReadDTO();
            dto.setBookId(bookId);
            dto.setFinish(isPlayFinish);
            dto.setReadType(2);
            dto.setTime(showTime);

            RetrofitFactory.getRetrofit()
                    .create(IBabyApi.class)
                    .addBabyReadInfo(dto)
                    .compose(RxUtils.handleGlobalError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindAutoDispose())
                    .subscribe(response -> {
                    },  throwable -> LogAction.print(throwable));
        }
    }

    /**
     * Runs on the Timer thread and does its work by posting to the UI thread through lockView.
     */
    class LrcTask extends TimerTask {


        @Override
        public void run() {


            lockView.post(() -> {
                if (mPlayer != null) {
                    if (mediaPlayerHelper.isPlaying() && mViewPagerAdapter != null) {

                        // The fraction of the track played. For example, 3000 ms into a 12000 ms
                        // track gives 0.25, which the adapter uses to mark text progress.
                        float percent = (float) mPlayer.getCurrentPosition() / (float) mPlayer.getDuration();
                        if (mViewPagerAdapter != null) mViewPagerAdapter.setTextPostion(percent);
                    }
                }
            });
        }
    }
}
