/*
 * The book detail screen, reached by the route /details/index with a book id and a series flag.
 * onCreate builds the views and click handlers once, and every onResume and onNewIntent fetches
 * the detail again. A successful response sets the access badge, text, cover and topic card, and
 * then initState sets the watch, favorite and download controls from the current user and the
 * download records. Download progress comes from a listener registered on the shared
 * DownloadHelper, which is cleared on destroy. Most actions read the last fetched detail and
 * return early while it is still null.
 */
package com.calroren.detailpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroren.commview.custemview.RateTextCircularProgressBar;
import com.calroren.commview.custemview.Switch;
import com.calroren.core.BaseApplication;
import com.calroren.core.api.IBookApi;
import com.calroren.core.api.IBookShelfApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.response.book.BookDetailVO;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.dialog.ShareDialog;
import com.calroren.core.download.DownloadHelper;
import com.calroren.core.download.dao.DownloadDao;
import com.calroren.core.helper.DialogHelper;
import com.calroren.core.helper.MediaPlayerHelper;
import com.calroren.core.helper.RewardAdHelper;
import com.calroren.core.helper.TTAdManagerHolder;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.UActivityManager;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.core.utils.share.ShareAction;
import com.calroren.core.utils.share.ShareType;
import com.calroren.share.bean.ShareEntity;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/details/index")
public class DetailsActivity extends BaseActivity {
    public static final String TAG = "DetailsActivity";
    /**
     * Filled from the bookId intent extra by the generated injector, and replaced in onNewIntent
     * when the new intent carries extras.
     */
    @Autowired
    String bookId;
    @Autowired
    boolean isSeries = false;
    /**
     * Holds the last successful detail response. It stays null until the first fetch succeeds, and
     * the click handlers check for that.
     */
    private BookDetailVO bookDetail;
    private Button download;
    private RateTextCircularProgressBar progressBar;
    private Button share;
    private TextView videoType;
    private TextView pictureType;
    private TextView bookTitle;
    private TextView bookDesc;
    private TextView tags;
    private ImageView cover;
    private View xmContainer;
    private TextView vipText;
    private TextView xmText;
    private Switch typeSwitch;
    /**
     * The position sent to the player. It is 2 when the switch is off. When the switch is on it is
     * 3 if the detail's type is 2, and 1 otherwise.
     */
    private int type = 2;
    private ImageView addBook;
    /**
     * Read from the database in initState on each detail load, so the favorite and download
     * decisions use the user as of the last fetch.
     */
    private UserInfo userInfo;

    private ImageView startWatch;
    private LinearLayout noFreeContainer;
    private MediaPlayerHelper mediaPlayerHelper;
    private Disposable disposable;
    private View topicContainer;
    private ImageView topicCover;
    private TextView topicTitle;
    private TextView topicTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Without a book id nothing can be fetched, so the page closes without building its views.
        if (!TextUtils.isEmpty(bookId)) {
            initView();
        } else {
            finish();
        }
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume makes state changed on other screens, such as access or the
        // favorite flag, show up when the user returns.
        getBookDetail();
    }

    @Override
    protected void onDestroy() {
        // Clears whatever listener the shared helper holds. That is this page's listener unless a
        // later detail page has replaced it.
        DownloadHelper.getHelper().setBkDownloadListener(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            bookId = intent.getExtras().getString("bookId");
        }
        getBookDetail();
    }

    private void initState(BookDetailVO bookDetail) {
        // 是否登陆然后 是否vip  是否免费
        userInfo = DatabaseHelper.getCurrentUser();

        // Readable books show the watch button. Locked books show the container with the VIP and
        // ad-unlock options instead.
        if (bookDetail.isRead()) {
            startWatch.setVisibility(View.VISIBLE);
            noFreeContainer.setVisibility(View.GONE);
        } else {
            startWatch.setVisibility(View.GONE);
            noFreeContainer.setVisibility(View.VISIBLE);

        }

        if (userInfo != null && userInfo.isLogin()) {// 登录了
            RetrofitFactory
                    .getRetrofit()
                    .create(IBookShelfApi.class)
                    .isExist(bookDetail.getId())
                    .compose(RxUtils.handleGlobalError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindAutoDispose())
                    .subscribe(res -> {
                        // Marked as a favorite only when the code is 100000 and the data is true.
                        // Any other response shows the empty icon.
                        if (res.getCode().equals("100000") && (boolean) res.getData()) {
                            addBook.setImageResource(R.mipmap.collection_p);
                        } else {
                            addBook.setImageResource(R.mipmap.collection_n);
                        }
                    }, LogAction::print);

        } else {// 没登录 ..收藏
            addBook.setImageResource(R.mipmap.collection_n);

        }

        // Any existing download record, finished or not, ends the method here. The
        // disabled/enabled rule below therefore applies only to books without a record, and an
        // unfinished record keeps the button's current background.
        DownloadDao download = DownloadHelper.getHelper().getDownloadDao(bookId);
        if (download != null) { // 有可能 没完成的 下载或者 下载成功了
            if (download.isFinish()) {
                this.download.setBackgroundResource(R.mipmap.download_success);

            }
            return;
        }

        // 非vip 时，vip 绘本或没登录不能下载
        if (userInfo == null || (!userInfo.isVip() && (bookDetail.getModel() >= 3 || !userInfo.isLogin()))) {
            this.download.setBackgroundResource(R.mipmap.download_disabled);
        } else {
            this.download.setBackgroundResource(R.mipmap.download_n);
        }
    }


    @SuppressLint("CheckResult")
    private void initView() {

        //左上角回退按钮
        RxView.clicks(findViewById(R.id.details_back_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    // Finishes whichever activity the manager reports as current, which is this
                    // page while it is in front.
                    UActivityManager.getInstance().getCurrentActivity().finish();
                });

        //下载按钮
        download = findViewById(R.id.details_download);
        progressBar = findViewById(R.id.details_download_progress);
        // throttleFirst keeps the first tap and drops the others within one second, so one burst
        // of taps starts at most one action. The same applies to the other buttons.
        RxView.clicks(download)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(view -> {
                    doDownload();
                });

        // The listener sits on the shared helper, so the last detail page created receives
        // progress. At 100 the button returns with the success background, but only on the page
        // showing the progress bar, i.e. the page of the book being downloaded.
        DownloadHelper.getHelper().setBkDownloadListener(pro -> {
            progressBar.setProgress(pro);
            if (pro == 100 && progressBar.getVisibility() == View.VISIBLE) {
                download.setBackgroundResource(R.mipmap.download_success);
                download.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
        });
        // 当有下载绘本时显示进度条，否则显示下载按钮
        if (!DownloadHelper.getHelper().isComplete() && DownloadHelper.getHelper().getBookId().equals(bookId)) {
            download.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            download.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        //分享按钮
        share = findViewById(R.id.details_share);
        RxView.clicks(share)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(response -> {
                    doShare();
                });


        bookTitle = findViewById(R.id.details_title);
        bookDesc = findViewById(R.id.details_desc);
        tags = findViewById(R.id.tags);


        videoType = findViewById(R.id.details_video_type);
        pictureType = findViewById(R.id.details_picture_type);
        cover = findViewById(R.id.details_book_cover);
        xmContainer = findViewById(R.id.details_xm_container);
        xmText = findViewById(R.id.details_xm_days);
        vipText = findViewById(R.id.details_vip_tv);
        typeSwitch = findViewById(R.id.details_next_switch);
        // Toggling the switch swaps the cover and tab styling and picks the position that the
        // watch and ad paths send to the player.
        typeSwitch.setListener(isChecked -> {
            if (isChecked) {
                changeTypeView(1);

                // If the detail hasn't arrived yet, the checked state falls back to type 1.
                if (bookDetail != null && bookDetail.getType() == 2) {
                    type = 3;
                } else {
                    type = 1;
                }

            } else {
                changeTypeView(2);
                type = 2;
            }
        });


        addBook = findViewById(R.id.details_add_books);
        RxView.clicks(addBook).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(ob -> {
                    if (bookDetail == null) {
                        return;
                    }
                    addBookToBookShelf();
                });
        startWatch = findViewById(R.id.details_start_watch);
        RxView.clicks(startWatch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(ob -> {
                    startToWatch();
                }, Throwable::printStackTrace);
        noFreeContainer = findViewById(R.id.no_free_to_look);
        // 打开VIP
        ImageView openVip = findViewById(R.id.open_vip_icon);
        // Shows the VIP dialog and plays the detail's unlock audio, with an empty completion
        // callback.
        openVip.setOnClickListener(view -> {
            DialogHelper.showOpenVipDialog(mContext);
            mediaPlayerHelper.play(bookDetail.getUnlockUrl(), 0, () -> {

            });
        });

        ImageView adBookT = findViewById(R.id.ad_unlock_book);
        adBookT.setOnClickListener(view -> {

            // When the reward ad's callback runs, this opens the player with the same arguments as
            // startToWatch plus hasEmbrave set to true.
            RewardAdHelper.getRewardAdHelper().loadAd(this, "YOUR_REWARD_AD_CODE_ID", () ->
                    ARouter.getInstance()
                            .build("/player/index")
                            .withString("bookId", bookId)
                            .withBoolean("isSeries", isSeries)
                            .withBoolean("hasEmbrave", true)
                            .withInt("position", type)
                            .navigation());
        });
        topicContainer = findViewById(R.id.topic_container);
        topicCover = findViewById(R.id.topic_cover);
        topicTitle = findViewById(R.id.topic_title);
        topicTotal = findViewById(R.id.topic_total);

        // The player helper is created last in initView, so the VIP button's audio depends on
        // initView having completed.
        mediaPlayerHelper = new MediaPlayerHelper();
        mediaPlayerHelper.init(mContext);
    }


    private void startToWatch() {
        // The player opens only for a readable book, but the watch event is logged on every tap.
        if (bookDetail != null && bookDetail.isRead()) {
            ARouter.getInstance()
                    .build("/player/index")
                    .withString("bookId", bookId)
                    .withBoolean("isSeries", isSeries)
                    .withInt("position", type)
                    .navigation();
        }
        UmengHelper.event(UmengHelper.BOOK_WATCH);
    }

    private void addBookToBookShelf() {
        // When the fetched detail already marks the book as shelved, nothing is sent, but the
        // shelf event is still logged.
        if (!bookDetail.isOnBookShelf()) {  // 没有收藏

            if (userInfo != null && userInfo.isLogin()) {// 登录
                RetrofitFactory
                        .getRetrofit()
                        .create(IBookShelfApi.class)
                        .add(bookId)
                        .compose(RxUtils.handleGlobalError())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(bindAutoDispose())
                        .subscribe(res -> {
                            // On success only the icon and the tip change. bookDetail's shelf flag
                            // stays as it was fetched until the next load.
                            if (res.getCode().equalsIgnoreCase("100000")) {// 添加收藏成功
                                DialogHelper.dialogTips(mContext, getString(R.string.added_book_rack), R.mipmap.collection_tip_p);
                                addBook.setImageResource(R.mipmap.collection_p);
                            }
                        }, LogAction::print);

            } else {// 没登录
                Toast.makeText(mContext, getString(R.string.please_login_first), Toast.LENGTH_SHORT).show();
            }


        }
        UmengHelper.event(UmengHelper.SHELF_ADD);
    }

    /**
     * Moves the highlight between the picture and video labels by swapping their text colors and
     * moving the top drawable from the previously active label to the newly active one. The cover
     * shows the still image for picture, and the GIF, when one exists, for video.
     */
    private void changeTypeView(int type) {
        if (bookDetail == null) {
            return;
        }
        if (type == 1) { // 图片
            MineImageLoader.loadCenterCrop(this, bookDetail.getCover(), cover);
            // The top compound drawable at index 1 is the indicator held by the video label while
            // video is active.
            Drawable drawable = videoType.getCompoundDrawables()[1];
            int videoT = videoType.getCurrentTextColor();
            videoType.setTextColor(pictureType.getCurrentTextColor());
            videoType.setCompoundDrawables(null, null, null, null);
            pictureType.setTextColor(videoT);
            pictureType.setCompoundDrawables(null, drawable, null, null);
        } else { // 视频
            if (TextUtils.isEmpty(bookDetail.getGifUrl())) {
                MineImageLoader.loadCenterCrop(this, bookDetail.getCover(), cover);
            } else {
                MineImageLoader.loadNormal(this, bookDetail.getGifUrl(), cover);
            }
            Drawable drawable = pictureType.getCompoundDrawables()[1];
            int pictureT = pictureType.getCurrentTextColor();
            pictureType.setTextColor(videoType.getCurrentTextColor());
            pictureType.setCompoundDrawables(null, null, null, null);
            videoType.setTextColor(pictureT);
            videoType.setCompoundDrawables(null, drawable, null, null);
        }

    }

    // 分享 咯
    private void doShare() {
        if (bookDetail == null) {
            return;
        }
        UmengHelper.event(UmengHelper.BOOK_SHARE);
        // The share title, description, a page link carrying the book id, and the cover are built
        // once and handed to ShareAction for whichever channel the dialog reports.
        ShareEntity shareEntity = new ShareEntity("布克听听绘本 | " + bookDetail.getTitle(), bookDetail.getDescription());
        shareEntity.setUrl("http://wap.example/share.html?version=1.2.8&id=" + bookDetail.getId());
        shareEntity.setImgUrl(bookDetail.getCover());
        ShareDialog.showShareDialog(this, new ShareDialog.ShareListener() {
            @Override
            public void result(ShareType shareType) {
                ShareAction.share(shareType, shareEntity);
            }

            @Override
            public void close() {

            }
        });
    }

    // 下载了
    private void doDownload() {
        if (bookDetail == null) {
            return;
        }
        // A book that is already downloaded returns silently, and no download event is logged.
        if (DownloadHelper.getHelper().isDownloaded(bookId)) {//存在下载 不必重复下载
            return;
        }

        boolean isLogin = userInfo != null && userInfo.isLogin();
        // Only a readable book with a logged-in user can start a download. Every other case shows
        // the VIP dialog, including for a logged-out user.
        if (bookDetail.isRead() && isLogin) { // 能看 同时登录了才能下载
            // Only one download runs at a time: an unfinished download of any book with a
            // non-empty id blocks a new one.
            if (!DownloadHelper.getHelper().isComplete() && !TextUtils.isEmpty(DownloadHelper.getHelper().getBookId())) { // 有下载绘本
                Toast.makeText(mContext, "绘本下载中", Toast.LENGTH_LONG).show();
            } else {
                DownloadHelper.getHelper().download(bookId);
                // Swapping the button for the bar lets the shared listener's 100% branch find the
                // bar visible and restore the button with the success background.
                download.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            DialogHelper.showOpenVipDialog(mContext);
        }
        UmengHelper.event(UmengHelper.BOOK_DOWNLOAD);

    }

    /**
     * Shows the VIP badge and hides the free-time container.
     */
    private void vip() {
        vipText.setVisibility(View.VISIBLE);
        vipText.setText(R.string.vip);
        vipText.setBackgroundResource(R.drawable.vip_corner_bg);
        xmContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the restriction badge together with the free-time container that xmText fills.
     */
    private void restriction() {
        vipText.setVisibility(View.VISIBLE);
        vipText.setText(R.string.restriction);
        vipText.setBackgroundResource(R.drawable.corner_restriction_bg);
        xmContainer.setVisibility(View.VISIBLE);
    }

    //获取详情
    private void getBookDetail() {
        RetrofitFactory.getRetrofit()
                .create(IBookApi.class)
                .getDetail(bookId, false)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(res -> {
                    // Any other response code leaves the page as it was, and errors are passed to
                    // LogAction.
                    if (res.getCode().equalsIgnoreCase("100000")) {
                        bookDetail = res.getData();
                        // Model 1 hides the badge. Model 2 shows the restriction badge with free
                        // time. Model 3 and any unknown value show the VIP badge.
                        switch (bookDetail.getModel()) {
                            case 1: //免费
                                free();
                                break;

                            case 2: //受限
                                restriction();
                                break;
                            case 3: //vip
                                vip();
                                break;
                            default:
                                vip();
                                break;
                        }
                        // initState runs after the badge is set and reads the same detail to
                        // decide the watch, favorite and download controls.
                        initState(bookDetail);
                        bookTitle.setText(bookDetail.getTitle());
                        bookDesc.setText(bookDetail.getDescription() + "\n\n");

                        if (TextUtils.isEmpty(bookDetail.getGifUrl())) {
                            MineImageLoader.loadCenterCrop(this, bookDetail.getCover(), cover);
                        } else {
                            MineImageLoader.loadNormal(this, bookDetail.getGifUrl(), cover);
                        }

                        if (TextUtils.isEmpty(bookDetail.getTags())) {
                            tags.setText("");
                        } else {
                            // Comma-separated tags are shown separated by slashes, so "a,b"
                            // becomes "a/b".
                            tags.setText(bookDetail.getTags().replace(",", "/"));
                        }
                        // The free time is visible only when restriction() has shown its
                        // container, that is, for model 2.
                        xmText.setText(bookDetail.getFreeTime());

                        renderTopic();
                    }
                }, LogAction::print);
    }

    private void renderTopic() {
        if (bookDetail == null) {
            return;
        }
        // The topic card stays hidden for series books and for details without an activity cover.
        if (isSeries || TextUtils.isEmpty(bookDetail.getActivityCover())) {
            // 系列绘本或没有活动专题时隐藏
            topicContainer.setVisibility(View.GONE);
        } else {
            topicContainer.setVisibility(View.VISIBLE);
            MineImageLoader.loadCenterCrop(mContext, bookDetail.getActivityCover(), topicCover);
            topicTitle.setText(bookDetail.getActivityTitle());
            topicTotal.setText("共" + bookDetail.getActivityTotal() + "本");
            // The listener reads bookDetail when it is clicked, so after a new fetch it opens the
            // newest activity URL.
            topicContainer.setOnClickListener(v -> BaseApplication.AppContext.openUrl(bookDetail.getActivityUrl()));
        }
    }

    // 免费
    private void free() {
        // This path hides the badge. vip() and restriction() show it again.
        vipText.setVisibility(View.GONE);
        xmContainer.setVisibility(View.GONE);
    }
}
