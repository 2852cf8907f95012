/*
 * Plays a picture book as a paged RecyclerView in which each page has an audio track, turning to
 * the next page when a track ends. onCreateView builds the views and asks the presenter for the
 * content and the saved reading position, while getBook fetches the details used for sharing.
 * onLoadBookContentSuccess picks a language list and starts the current page's audio. Swipes,
 * snaps and finished tracks all set pageIndex and go through playNextAudio, and the book ends on
 * the last page or on a page without audio. Reading seconds are counted while resumed and uploaded
 * with a page log on destroy.
 */
package com.calroren.player.module.picture;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.calroren.core.bean.response.APIEmptyResponse;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.user.BabyReadInfoVO;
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
import com.calroren.share.bean.ShareEntity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PictureFragment
  extends Fragment
  implements IPicture.IView<IPicture>
{
  /**
   * Both keys equal the literals written in newInstance and read in onCreate, so a change to one
   * must be made to all.
   */
  private static final String BOOK_ID = "bookId";
  private static final String HASEMBRAVE = "hasEmbrave";
  private String bookId;
  private boolean hasEmbrave;
  private MediaPlayerHelper mediaPlayerHelper;
  private RecyclerView picturePlayer;
  private ImageView lock;
  private TextView language;
  private ImageView back;
  private ImageView share;
  private ImageView start;
  private TextView pageText;
  /**
   * URL most recently passed to beginLrcPlay. Resume paths replay it, and switchLanguage compares
   * against it to avoid restarting the same track.
   */
  private String nowUrl = "";
  /**
   * Set only when onPause stops a playing track, so onResume restarts audio only if it was
   * actually playing; kept apart from coverPaused so the two pause sources do not clear each
   * other.
   */
  private boolean needResume = false;
  private boolean coverPaused = false;
  /**
   * Millisecond position captured just before stop(), shared by the lifecycle and eye-protect
   * pause paths and passed back to beginLrcPlay on resume.
   */
  private long pauseProgress = 0L;
  private static final int TEXT_TYPE_HZ = 0;
  private static final int TEXT_TYPE_PY = 1;
  private int type = 0;
  /**
   * Index of the page on screen and of the audio being played; every page change writes it before
   * playNextAudio reads it.
   */
  private int pageIndex = 0;
  /**
   * Mutated in place by switchLanguage (clear then addAll) and handed to the adapter, whose
   * notifyDataSetChanged follows each update.
   */
  private ArrayList<BookContentVO> pages = new ArrayList<>();
  /**
   * While true, the back, share and language clicks return early and the lock container consumes
   * touches.
   */
  private boolean isLock = false;

  /**
   * Becomes true only in onPlayComplete and is sent as the finish flag by uploadShowTime.
   */
  private boolean isPlayFinish = false;
  private Timer mTimer = new Timer();
  private IPicture mPresenter;
  private Pic1ContentAdapter mViewPagerAdapter;
  private List<BookContentVO> currenContentVo;
  private BookContentWapperVo wapperVo;
  private TimerTask mTask;
  private SimpleExoPlayer mPlayer;
  private boolean isStarted = false;

  private RxTimer readTimer;
  private Observable<EyeProtectTimer.EyeProtectAction> eyeProtectActionObservable;
  /**
   * Seconds counted by readTimer while resumed; never reset, so each upload carries the running
   * total.
   */
  private int showTime;
  private RxTimer rxTimer;
  private View lastWatchBar;
  /**
   * Page from the saved view log, offered by the last-watch bar.
   */
  private int lastPosition;
  private View lockView;
  /**
   * Static, so every instance shares it; getBook clears it before each fetch, which keeps sharing
   * disabled until this book's details arrive.
   */
  private static BookDetailVO book;
  private RxTimer lockTimer;
  /**
   * Measured after layout by a posted runnable; until then it is 0 and the bar animations move
   * nothing.
   */
  private int lastBarWidth;

  public static PictureFragment newInstance(String bookId, boolean hasEmbrave)
  {
    // Arguments go through a Bundle so onCreate can read them back when the fragment is recreated.
    PictureFragment fragment = new PictureFragment();
    Bundle bundle = new Bundle();
    bundle.putString("bookId", bookId);
    bundle.putBoolean("hasEmbrave", hasEmbrave);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      this.bookId = getArguments().getString("bookId");
      this.hasEmbrave = getArguments().getBoolean("hasEmbrave");
    }

    // Subscribed in onCreate rather than with the view, so the eye-protect cover can pause audio
    // for the whole fragment lifetime until ON_DESTROY.
    this.eyeProtectActionObservable = RxBus.getInstance().register(EyeProtectTimer.class.getSimpleName());
    this.eyeProtectActionObservable.as(bindAutoDispose()).subscribe(new Consumer<EyeProtectTimer.EyeProtectAction>()
    {
      @Override
      public void accept(EyeProtectTimer.EyeProtectAction action)
        throws Exception
      {
        switch (action) {
        // The cover stops audio and CLOSE_COVER restarts it from the saved position; other actions
        // are ignored.
        case SHOW_COVER:
          PictureFragment.this.pausePlay();
          break;
        case CLOSE_COVER:
          PictureFragment.this.resumePlay();
        }

      }
    });
  }

  private void resumePlay() {
    // Only resumes what pausePlay itself stopped, so closing the cover never starts audio the user
    // had stopped.
    if (this.coverPaused) {
      this.coverPaused = false;
      beginLrcPlay(this.nowUrl, this.pauseProgress);
    }
  }

  private void pausePlay() {
    // Uses stop() rather than a pause, which is why resumePlay has to replay the URL from
    // pauseProgress.
    if ((this.mPlayer != null) && (this.mediaPlayerHelper.isPlaying())) {
      this.pauseProgress = this.mPlayer.getCurrentPosition();
      this.mPlayer.stop();
      this.coverPaused = true;
    }
  }

  private void getBook() {
    // Cleared first so the share button stays inert while the request is pending or if it fails.
    PictureFragment.book = null;
    RetrofitFactory.getRetrofit().create(IBookApi.class)
      .getDetail(this.bookId, this.hasEmbrave)
      .compose(RxUtils.handleGlobalError())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .as(bindAutoDispose())
      .subscribe(new Consumer<ApiObjectResponse<BookDetailVO>>() {
        @Override
        public void accept(ApiObjectResponse<BookDetailVO> response) throws Exception {
          // The book is stored only for response code "100000"; other codes leave it null.
          if (response.getCode().equalsIgnoreCase("100000")) {
            PictureFragment.book = response.getData();
          }
        } }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) throws Exception { error.printStackTrace(); } });
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_picture_2, container, false);
    // Views must exist before the presenter loads, because its success callbacks write to
    // pageText, language and the adapter.
    initView(view);
    // Passing null makes setPresenter build the default IPicturePresenter bound to this view.
    setPresenter(null);
    this.mPresenter.loadBookContent(this.bookId, this.hasEmbrave);
    this.mPresenter.loadBookViewLog(this.bookId);
    getBook();
    return view;
  }


  @SuppressLint({"ClickableViewAccessibility"})
  private void initView(View view)
  {
    this.mediaPlayerHelper = new MediaPlayerHelper();
    this.mediaPlayerHelper.init(getContext());
    this.mPlayer = this.mediaPlayerHelper.getPlayer();
    this.picturePlayer = ((RecyclerView)view.findViewById(R.id.picture_player));
    this.start = ((ImageView)view.findViewById(R.id.picture_start));
    RxView.clicks(this.start).throttleFirst(1L, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object obj) {
        // First tap starts the current page's audio from the beginning; a second tap stops it.
        // With no pages loaded yet the tap does nothing.
        if (!PictureFragment.this.isStarted) {
          if (PictureFragment.this.pages.isEmpty()) {
            return;
          }
          PictureFragment.this.isStarted = true;
          PictureFragment.this.start.setImageResource(R.mipmap.picture_icon_pause);
          PictureFragment.this.beginLrcPlay(PictureFragment.this.pages.get(PictureFragment.this.pageIndex).getAudioUrl());
        } else {
          PictureFragment.this.isStarted = false;
          PictureFragment.this.mPlayer.stop();
          PictureFragment.this.start.setImageResource(R.mipmap.picture_icon_play);
        }

      }
    });
    this.back = ((ImageView)view.findViewById(R.id.picture_back));
    RxView.clicks(this.back).throttleFirst(1L, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object obj) {
        if (PictureFragment.this.isLock) {
          return;
        }
        // Closes whichever activity is current, not necessarily this fragment's host.
        UActivityManager.getInstance().getCurrentActivity().finish();
      }
    });
    this.share = ((ImageView)view.findViewById(R.id.picture_share));
    RxView.clicks(this.share).throttleFirst(1L, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object obj)
      {
        // Needs the details from getBook; without them the share dialog is not shown.
        if (PictureFragment.this.isLock || PictureFragment.book == null) { return;
        }
        final ShareEntity entity = new ShareEntity("布克听听绘本 | " + PictureFragment.book.getTitle(),
          PictureFragment.book.getDescription());
        entity.setUrl("http://share.example/share.html?version=1.2.8&id=" + PictureFragment.book.getId());
        entity.setImgUrl(PictureFragment.book.getCover());
        ShareDialog.showShareDialog(UActivityManager.getInstance().getCurrentActivity(), new ShareDialog.ShareListener()
        {
          @Override
          public void result(ShareType shareType) {
            ShareAction.share(shareType, entity);
          }

          @Override
          public void close() {}
        });
      }
    });
    this.language = ((TextView)view.findViewById(R.id.language));
    this.lock = ((ImageView)view.findViewById(R.id.picture_player_lock));
    this.lockView = view.findViewById(R.id.picture_lock_container);
    this.lock.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        // Toggles the lock. Unlocking shows back and share again; locking hides them, and their
        // click handlers also check isLock.
        if (PictureFragment.this.isLock) {
          PictureFragment.this.isLock = false;
          PictureFragment.this.lock.setImageResource(R.mipmap.player_icon_unlock_bg);
          PictureFragment.this.back.post(new Runnable()
          {
            @Override
            public void run() {
              PictureFragment.this.back.setVisibility(0);
            }
          });
          PictureFragment.this.share.post(new Runnable()
          {
            @Override
            public void run() {
              PictureFragment.this.share.setVisibility(0);
            }
          });
        } else {
          PictureFragment.this.isLock = true;
          PictureFragment.this.lock.setImageResource(R.mipmap.player_icon_lock_bg);
          PictureFragment.this.back.post(new Runnable()
          {
            @Override
            public void run() {
              PictureFragment.this.back.setVisibility(4);
            }

          });
          PictureFragment.this.share.post(new Runnable()
          {
            @Override
            public void run() {
              PictureFragment.this.share.setVisibility(4);
            }
          });
        }
      }
    });
    this.lockView.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        PictureFragment.this.resetLockView();
        // Every touch re-shows the controls and restarts their hide timer; returning isLock
        // consumes the touch only while locked.
        return PictureFragment.this.isLock;
      }

    });
    // Shows the controls once on open so they fade after three seconds like after any touch.
    resetLockView();
    this.lastWatchBar = view.findViewById(R.id.player_last_watch_bar);
    // Posted so the width is read after layout; reading it directly here would give 0.
    this.lastWatchBar.post(new Runnable() {
      @Override
      public void run() {
        PictureFragment.this.lastBarWidth = PictureFragment.this.lastWatchBar.getWidth();
      }

    });
    ImageView startLastWatch = this.lastWatchBar.findViewById(R.id.player_start_last_watch);
    ImageView closeLastWatch = this.lastWatchBar.findViewById(R.id.player_close_last_watch);
    RxView.clicks(startLastWatch).throttleFirst(1L, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object obj) {
        // Jumps to the saved page and sets pageIndex so the idle scroll listener sees no change,
        // then cancels the auto-close timer before hiding the bar.
        if (PictureFragment.this.picturePlayer != null) {
          PictureFragment.this.picturePlayer.smoothScrollToPosition(PictureFragment.this.lastPosition);
          PictureFragment.this.pageIndex = PictureFragment.this.lastPosition;
        }
        if (PictureFragment.this.rxTimer != null) {
          PictureFragment.this.rxTimer.cancel();
        }
        PictureFragment.this.closeLastWatchBar();
      }

    });
    RxView.clicks(closeLastWatch).throttleFirst(1L, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(new Consumer<Object>()
    {
      @Override
      public void accept(Object obj) {
        if (PictureFragment.this.rxTimer != null) {
          PictureFragment.this.rxTimer.cancel();
        }
        PictureFragment.this.closeLastWatchBar();
      }
    });
    this.pageText = ((TextView)view.findViewById(R.id.page_text));
    RxView.clicks(this.language).throttleFirst(1L, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object obj) {
        if (PictureFragment.this.isLock) {
          return;
        }
        // getLanguageCode turns the label into the target content type. For example, the label
        // "En" gives "en", and setLanguage then relabels the button "中文" and loads the "en" list.
        PictureFragment.this.setLanguage(PictureFragment.this.getLanguageCode());
      }
    });
    this.mViewPagerAdapter = new Pic1ContentAdapter(getContext(), this.pages);
    new PagerSnapHelper()
    {
      @Override
      public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY)
      {
        // Fires when a fling picks a target page. It updates pageIndex, the counter and the audio
        // at once; because pageIndex already matches when scrolling stops, the idle listener below
        // skips that page and audio is not started twice.
        int lastPageIndex = super.findTargetSnapPosition(lm, velocityX, velocityY);
        if ((PictureFragment.this.currenContentVo != null) && (PictureFragment.this.currenContentVo.size() != 0)) {
          PictureFragment.this.pageIndex = lastPageIndex;
          PictureFragment.this.pageText.setText(lastPageIndex + 1 + "/" + PictureFragment.this.currenContentVo.size());
          PictureFragment.this.playNextAudio();
          UmengHelper.event(UmengHelper.BOOK_FLIP);
        }
        return lastPageIndex;
      }
    }.attachToRecyclerView(this.picturePlayer);
    this.picturePlayer.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Catches drags that settle without a fling; acts only once scrolling is idle and content
        // is loaded.
        if ((newState != RecyclerView.SCROLL_STATE_IDLE) || (PictureFragment.this.currenContentVo == null) || (PictureFragment.this.currenContentVo.size() == 0)) {
          return;
        }
        int position = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // A page not fully visible gives NO_POSITION and is ignored, as is the page already
        // current.
        if ((position != RecyclerView.NO_POSITION) && (position != PictureFragment.this.pageIndex)) {
          PictureFragment.this.pageIndex = position;
          PictureFragment.this.pageText.setText(position + 1 + "/" + PictureFragment.this.currenContentVo.size());
          PictureFragment.this.playNextAudio();
          UmengHelper.event(UmengHelper.BOOK_FLIP);
        }
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(0);
    this.picturePlayer.setLayoutManager(layoutManager);
    this.picturePlayer.setAdapter(this.mViewPagerAdapter);
  }

  private void closeLastWatchBar() {
    // Slides the bar from +width to -width over 600 ms; with a width of 300 it moves from 300 to
    // -300.
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.lastWatchBar, "translationX", new float[] { this.lastBarWidth, -this.lastBarWidth });
    objectAnimator.setDuration(600L);
    objectAnimator.start();
  }

  private void showLastWatchBar() {
    // Reverse of closeLastWatchBar, moving the bar from -width to +width; with a width of 300 it
    // ends at 300.
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.lastWatchBar, "translationX", new float[] { -this.lastBarWidth, this.lastBarWidth });
    objectAnimator.setDuration(600L);
    objectAnimator.start();
  }

  public void beginLrcPlay(String sourceUrl) {
    // Starting at 0 ms is used for fresh page audio; resume paths call the two-argument form with
    // pauseProgress.
    beginLrcPlay(sourceUrl, 0L);
  }

  public synchronized void beginLrcPlay(String sourceUrl, long progress) {
    // Recorded before playing so pause, resume and switchLanguage all see the track in use.
    this.nowUrl = sourceUrl;
    // Moves on to the next page when the current audio finishes
    this.mediaPlayerHelper.play(sourceUrl, progress, () -> PictureFragment.this.playNextPage());
  }

  private synchronized void playNextPage() {
    // Called when a track completes. With 5 pages and pageIndex 3 it moves to 4, shows "5/5" and
    // plays that page; at index 4 the book is complete.
    if (this.pageIndex < this.pages.size() - 1) {
      this.pageIndex += 1;
      // A direct jump rather than a smooth scroll, and the counter is set by hand because this is
      // not a user swipe.
      this.picturePlayer.scrollToPosition(this.pageIndex);
      this.pageText.setText(this.pageIndex + 1 + "/" + this.currenContentVo.size());
      playNextAudio();
    } else {
      onPlayComplete();
    }
  }

  private void onPlayComplete()
  {
    // Marked finished before the upload so this report, and the later one from onDestroy, both
    // carry the finish flag.
    this.isPlayFinish = true;
    uploadShowTime();
    // Navigates to the player index route with position 0 once the book ends.
    ARouter.getInstance().build("/player/index").withInt("position", 0).navigation();
  }

  private void pushPictureLog() {
    UserInfo currentUser = DatabaseHelper.getCurrentUser();
    // Only logged-in users get a page log; otherwise nothing is sent.
    if ((currentUser == null) || (!currentUser.isLogin())) {
      return;
    }
    VideoLogDTO videoLogDTO = new VideoLogDTO();
    videoLogDTO.setBookId(this.bookId);
    // Sends the page on screen when the fragment is destroyed; the response is ignored and errors
    // are only printed.
    videoLogDTO.setPosition(this.pageIndex);
    RetrofitFactory.getRetrofit().create(IVideoLog.class).addPictureLog(videoLogDTO)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .as(bindAutoDispose())
      .subscribe(new Consumer<APIEmptyResponse>() {
        @Override
        public void accept(APIEmptyResponse response) throws Exception {} }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception { throwable.printStackTrace(); } });
  }

  private void playNextAudio() {
    // For an index past the end the audio stops and the app navigates away. A page with a null or
    // empty audio URL also ends the book, so reading stops at the first silent page.
    if (this.pageIndex <= this.pages.size() - 1) {
      if ((this.pages.get(this.pageIndex).getAudioUrl() == null) || (this.pages.get(this.pageIndex).getAudioUrl().isEmpty())) {
        onPlayComplete();
        return;
      }
      beginLrcPlay(this.pages.get(this.pageIndex).getAudioUrl());
    } else {
      this.mPlayer.stop();
      ARouter.getInstance().build("/player/index").withInt("position", 0).navigation();
    }
  }

  @Override
  public void setPresenter(IPicture presenter)
  {
    // Tests can inject a presenter; null falls back to the default one built around this view.
    this.mPresenter = (presenter == null ? new IPicturePresenter(this) : presenter);
  }

  @Override
  public void onLoadBookViewLog(Integer position) {
    // Offers a return point only away from both ends. With 20 pages, saved positions 3 to 15 show
    // the bar, while 0 to 2 and 16 to 19 do nothing.
    if ((position.intValue() <= 2) || (position.intValue() >= this.pages.size() - 4)) {
      return;
    }

    this.lastPosition = position.intValue();
    showLastWatchBar();
    this.rxTimer = new RxTimer();
    // Hides the bar after 5 seconds unless one of its buttons has already cancelled this timer.
    this.rxTimer.timer(5000L, number -> PictureFragment.this.closeLastWatchBar());
  }

  @Override
  public <X> AutoDisposeConverter<X> bindAutoDispose()
  {
    // Every subscription converted with this is disposed when the fragment reaches ON_DESTROY.
    return AutoDispose.autoDisposable(
      AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
  }

  // The label names the language to switch to; maps it to its content type
  private String getLanguageCode() {
    String text = this.language.getText().toString();
    byte index = -1;
    // The hashCode switch narrows the candidates and equals confirms the match. Only "En" maps to
    // "en"; "中文" and any other label fall through to "1".
    switch (text.hashCode()) {
    case 2249:
      if (text.equals("En")) {
        index = 0;
      }
      break;
    case 646394:
      if (text.equals("中文")) {
        index = 1;
      }
      break;
    }
    switch (index) { case 0:  return "en";
    }
    return "1";
  }

  private void setLanguage(String languageCode) {
    // Whether the language button shows at all follows the content's switch flag, checked on every
    // language change.
    if (this.wapperVo.isSwitch()) {
      this.language.setVisibility(0);
    } else { this.language.setVisibility(8);
    }
    String code = languageCode;
    byte index = -1;
    // Same hash-then-equals pattern. The button shows the other language: "1" shows "En", while
    // "en" and any unknown code show "中文".
    switch (code.hashCode()) {
    case 49:  if (code.equals("1")) { index = 0;
      }
      break;
    case 3241:  if (code.equals("en")) { index = 1;
      } }
    switch (index) { case 0:  this.language.setText("En");
      break;
    case 1:  this.language.setText("中文");
      break;
    default:  this.language.setText("中文");
      break; }
    switchLanguage(languageCode);
  }

  private void switchLanguage(String languageCode) {
    // Picks the list whose type equals the code; if several match, the last one wins, and if none
    // match, the previous list stays.
    for (BookContentWapperVo.ContentVo content : this.wapperVo.getContent()) {
      if (content.getType().equals(languageCode)) {
        this.currenContentVo = content.getList();
        this.pages.clear();
        this.pages.addAll(this.currenContentVo);
      }
    }
    // Audio restarts only when the current page's URL differs from the one playing. A switch that
    // keeps the same audio does not interrupt playback. Audio started here (also on the first load)
    // marks playback started, so the button shows pause and its first tap stops.
    if (!this.nowUrl.equals(this.currenContentVo.get(this.pageIndex).getAudioUrl())) {
      this.isStarted = true;
      this.start.setImageResource(R.mipmap.picture_icon_pause);
      beginLrcPlay(this.currenContentVo.get(this.pageIndex).getAudioUrl());
    }
    // Refreshes the pages after pages has been replaced in place.
    this.mViewPagerAdapter.notifyDataSetChanged();
  }

  @Override
  public void onLoadBookContentSuccess(BookContentWapperVo wapperVo)
  {
    this.wapperVo = wapperVo;
    // The content's own language code picks the first list, which also starts the current page's
    // audio through switchLanguage.
    setLanguage(wapperVo.getLanguageCode());
    // Assumes the first page; pageIndex is 0 on a fresh load.
    this.pageText.setText("1/" + this.currenContentVo.size());
  }


  @Override
  public void onLoadBookContentFailed() {}


  private void startPlay()
  {
    // Restarts reading from page one: scrolls to the start, resets the counter and plays the audio
    // at pageIndex.
    this.isStarted = true;
    this.picturePlayer.smoothScrollToPosition(0);
    this.pageText.setText("1/" + this.currenContentVo.size());
    playNextAudio();
  }

  // Shows the controls and hides them all again after three seconds
  private void resetLockView()
  {
    // Hides everything first, then the show posts below run after these hides on each view's
    // queue, so only the controls allowed by the lock state end up visible.
    this.back.post(new Runnable()
    {
      @Override
      public void run() {
        PictureFragment.this.back.setVisibility(4);
      }

    });
    this.share.post(new Runnable()
    {
      @Override
      public void run() {
        PictureFragment.this.share.setVisibility(4);
      }

    });
    this.lock.post(new Runnable()
    {
      @Override
      public void run() {
        PictureFragment.this.lock.setVisibility(4);
      }

    });
    this.language.post(new Runnable()
    {
      @Override
      public void run() {
        PictureFragment.this.language.setVisibility(4);
      }
    });
    // A single lockTimer is reused; cancelling the pending hide means each touch gives a full
    // three seconds again.
    if (this.lockTimer != null) {
      this.lockTimer.cancel();
    } else {
      this.lockTimer = new RxTimer();
    }
    // Back, share and language return only while unlocked, and language only if the content allows
    // switching.
    if (!this.isLock) {
      this.back.post(new Runnable()
      {
        @Override
        public void run() {
          PictureFragment.this.back.setVisibility(0);
        }
      });
      this.share.post(new Runnable()
      {
        @Override
        public void run() {
          PictureFragment.this.share.setVisibility(0);
        }
      });
      this.language.post(new Runnable()
      {
        @Override
        public void run() {
          if ((PictureFragment.this.wapperVo != null) && (PictureFragment.this.wapperVo.isSwitch())) {
            PictureFragment.this.language.setVisibility(0);
          }

        }
      });
    }
    // The lock button itself always shows, so a locked screen can still be unlocked.
    this.lock.post(new Runnable()
    {
      @Override
      public void run() {
        PictureFragment.this.lock.setVisibility(0);
      }
    });
    this.lockTimer.timer(3000L, number -> {
        PictureFragment.this.language.post(new Runnable()
        {
          @Override
          public void run() {
            PictureFragment.this.language.setVisibility(4);
          }
        });
        PictureFragment.this.back.post(new Runnable()
        {
          @Override
          public void run() {
            PictureFragment.this.back.setVisibility(4);
          }
        });
        PictureFragment.this.share.post(new Runnable()
        {
          @Override
          public void run() {
            PictureFragment.this.share.setVisibility(4);
          }
        });
        PictureFragment.this.lock.post(new Runnable()
        {
          @Override
          public void run() {
            PictureFragment.this.lock.setVisibility(4);
          }
        });
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Undoes the window flag added in onResume while the fragment is not in front.
    Objects.requireNonNull(getActivity()).getWindow().clearFlags(128);
    // Only a playing track is stopped and remembered, so onResume does not start audio the user
    // had stopped.
    if ((this.mPlayer != null) && (this.mediaPlayerHelper.isPlaying())) {
      this.pauseProgress = this.mPlayer.getCurrentPosition();
      this.mPlayer.stop();
      this.needResume = true;
    }
    // Stops counting reading seconds while the fragment is not resumed.
    pauseLogReadTime();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    Objects.requireNonNull(getActivity()).getWindow().addFlags(128);
    // Resumes from the saved millisecond position of the same URL.
    if (this.needResume) {
      this.needResume = false;
      beginLrcPlay(this.nowUrl, this.pauseProgress);
    }
    // A new counter per resume; pauseLogReadTime cancels it, so only resumed time adds to
    // showTime.
    startLogReadTime();
  }

  @Override
  public void onDestroy()
  {
    // The upload sent from here reports the book as finished only if onPlayComplete ran. The
    // player is released here and must not be used afterwards.
    if (this.mPlayer != null) {
      this.mPlayer.stop();
      this.mPlayer.release();
    }
    // Page log and reading time are sent last, using the final pageIndex and the full showTime.
    this.mTimer.cancel();
    pushPictureLog();
    uploadShowTime();
    super.onDestroy();
  }

  private void startLogReadTime() {
    this.readTimer = new RxTimer();
    // Adds one to showTime each second; 90 resumed seconds send a time of 90.
    this.readTimer.interval(1000L, number -> PictureFragment.this.showTime++);
  }

  private void pauseLogReadTime()
  {
    this.readTimer.cancel();
  }

  @SuppressLint({"CheckResult"})
  private void uploadShowTime() {
    UserInfo currentUser = DatabaseHelper.getCurrentUser();
    // Guests are skipped, so no reading time is recorded for them.
    if ((currentUser == null) || (!currentUser.isLogin())) {
      return;
    }
    BabyReadDTO babyReadDTO = new BabyReadDTO();
    babyReadDTO.setBookId(this.bookId);
    babyReadDTO.setFinish(this.isPlayFinish);
    // Read type 2 is sent for this picture reading; the response is ignored and errors are only
    // logged.
    babyReadDTO.setReadType(2);
    babyReadDTO.setTime(this.showTime);
    RetrofitFactory.getRetrofit().create(IBabyApi.class).addBabyReadInfo(babyReadDTO)
      .compose(RxUtils.handleGlobalError())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .as(bindAutoDispose())
      .subscribe(new Consumer<ApiObjectResponse<BabyReadInfoVO>>() {
        @Override
        public void accept(ApiObjectResponse<BabyReadInfoVO> response) throws Exception {} }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception { LogAction.print(throwable); }
      });
  }
}
