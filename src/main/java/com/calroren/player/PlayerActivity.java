/*
 * Hosts one book page at a time in player_container: an end page, a multi-picture page, a video
 * page or a single-picture page, picked by the position value the activity is launched or
 * re-launched with. Each showPage call hides every held page and swaps in a new instance of the
 * chosen one, all in a single fragment transaction. On every page but the end page it runs the
 * shared eye-protection timer, whose ticks drive a rest cover with a countdown and a close button
 * that needs authentication. An RxBus event under this class's name starts a coarse-location
 * request, and a granted result is posted on to the video player's bus tag.
 */
package com.calroren.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calroren.core.module.EyeProtectTimer;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.core.permission.PermissionFail;
import com.calroren.core.permission.PermissionGen;
import com.calroren.core.permission.PermissionSuccess;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.player.module.PictureFragment2;
import com.calroren.player.module.endpage.EndPageFragment;
import com.calroren.player.module.picture.PictureFragment;
import com.calroren.player.module.player.VideoFragment;
import com.calroren.player.video.VideoPlayer;
import com.calroren.player.view.AuthenticationDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.concurrent.TimeUnit;

/**
 * 描述: 播放器页面
 */
@Route(path = "/player/index", extras = 1)
public class PlayerActivity extends BaseActivity {
    /**
     * Page code matching the constants below; onNewIntent overwrites it, and the timer checks in
     * showPage, onPause and onResume read this field.
     */
    @Autowired
    int position = 0;
    /**
     * Kept as is when a later intent carries an empty or missing bookId.
     */
    @Autowired
    String bookId;
    @Autowired
    boolean isOffLine;
    @Autowired
    boolean hasEmbrave;
    @Autowired
    boolean isSeries = false;
    /**
     * Page codes accepted in position; any other value falls through to the multi-picture page in
     * showPage.
     */
    public static final int END_PAGE = 0;
    public static final int BOOK_PAGE = 1;
    public static final int VIDEO_PAGE = 2;
    public static final int BOOK_1_PAGE = 3;
    private EndPageFragment endPageFragment;
    private VideoFragment videoFragment;
    private PictureFragment2 pictureFragment;
    private PictureFragment singlePictureFragment;
    /**
     * Its visibility doubles as state: GONE when no rest is due, VISIBLE during the countdown,
     * INVISIBLE while the authentication dialog opened from it is showing.
     */
    View restCover;
    /**
     * Launch page code, set once in onCreate and never changed by onNewIntent; it is what the end
     * page receives.
     */
    private int type;
    /**
     * Set in onPause after the timer is disposed and cleared by startEyeProtectTimer, so onResume
     * restarts the timer only after a matching pause.
     */
    private boolean eyeProtectPaused;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * The PermissionSuccess and PermissionFail annotations below repeat this value as a literal,
     * so changing it means changing them too.
     */
    private static final int REQUEST_CODE = 10002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Captures the launch page before onNewIntent can change position; for example, launched
        // with 2 and later sent 0, the end page is still built with type 2.
        type = position;
        initView();
        // Pages restored with the activity are taken back, so showPage replaces them instead of
        // stacking new copies on top.
        FragmentManager fm = getSupportFragmentManager();
        endPageFragment = (EndPageFragment) fm.findFragmentByTag(EndPageFragment.class.getSimpleName());
        pictureFragment = (PictureFragment2) fm.findFragmentByTag(PictureFragment2.class.getSimpleName());
        videoFragment = (VideoFragment) fm.findFragmentByTag(VideoFragment.class.getSimpleName());
        singlePictureFragment = (PictureFragment) fm.findFragmentByTag(PictureFragment.class.getSimpleName());
        showPage(position);
        // Any object posted under this activity's bus tag starts the location request, and the
        // posted value is ignored.
        RxBus.getInstance().register(PlayerActivity.class.getSimpleName()).as(bindAutoDispose()).subscribe(o -> reqPermissions(REQUEST_CODE, PERMISSIONS));
    }

    private void initView() {
        restCover = findViewById(R.id.rest_cover);
    }

    /**
     * 根据传过来的值显示
     * 0封底 1行文 2视频 3单页
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra falls back to END_PAGE. Only position and bookId are re-read here;
            // isOffLine, hasEmbrave and isSeries keep their launch values.
            position = intent.getIntExtra("position", END_PAGE);
            try {
                String bookIdAgain = intent.getStringExtra("bookId");
                if (!TextUtils.isEmpty(bookIdAgain)){
                    bookId = bookIdAgain;
                }
            } catch (Exception ignored) {
            }
        }
        showPage(position);
    }

    /**
     * The parameter picks the page while the timer check reads the field; both callers set the
     * field first, so the two agree.
     */
    private void showPage(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The other pages stay attached, so hiding them all first leaves only the page added below
        // visible.
        hideFragment(ft);
        // Every page but the end page starts the timer; the end page case disposes it instead.
        if (this.position != 0) {
            startEyeProtectTimer();
        }
        switch (position) {
            case END_PAGE:// 封底
                EyeProtectTimer.getInstance().disposeEyeProtect();

                if (endPageFragment == null) {
                    endPageFragment = EndPageFragment.newInstance(bookId, type, isSeries, hasEmbrave);
                    endPageFragment.setUserVisibleHint(true);
                    ft.add(R.id.player_container, endPageFragment, EndPageFragment.class.getSimpleName());
                } else {
                    // Each case drops the old instance and builds a fresh one so it picks up the
                    // current bookId, which keeps one fragment per tag for the lookups in
                    // onCreate.
                    ft.remove(endPageFragment);
                    endPageFragment = EndPageFragment.newInstance(bookId, type, isSeries, hasEmbrave);
                    endPageFragment.setUserVisibleHint(true);
                    ft.add(R.id.player_container, endPageFragment, EndPageFragment.class.getSimpleName());
                }
                break;
            case BOOK_PAGE:
            // Because default shares this branch, an unknown code shows the multi-picture page.
            default:
                if (pictureFragment == null) {
                    pictureFragment = PictureFragment2.newInstance(bookId, hasEmbrave);
                    pictureFragment.setUserVisibleHint(true);
                    ft.add(R.id.player_container, pictureFragment, PictureFragment2.class.getSimpleName());
                } else {
                    ft.remove(pictureFragment);
                    pictureFragment = PictureFragment2.newInstance(bookId, hasEmbrave);
                    pictureFragment.setUserVisibleHint(true);
                    ft.add(R.id.player_container, pictureFragment, PictureFragment2.class.getSimpleName());
                }
                break;
            case VIDEO_PAGE:
                if (videoFragment == null) {
                    videoFragment = VideoFragment.newInstance(bookId,isOffLine, hasEmbrave);
                    videoFragment.setUserVisibleHint(true);
                    ft.add(R.id.player_container, videoFragment, VideoFragment.class.getSimpleName());
                } else {
                    ft.remove(videoFragment);
                    videoFragment = VideoFragment.newInstance(bookId,isOffLine, hasEmbrave);
                    videoFragment.setUserVisibleHint(true);
                    ft.add(R.id.player_container, videoFragment, VideoFragment.class.getSimpleName());
                }
                break;
            case BOOK_1_PAGE:
                if (singlePictureFragment == null) {
                    singlePictureFragment = PictureFragment.newInstance(bookId, hasEmbrave);
                    singlePictureFragment.setUserVisibleHint(true);
                    ft.add(R.id.player_container, singlePictureFragment, PictureFragment.class.getSimpleName());
                } else {
                    ft.remove(singlePictureFragment);
                    singlePictureFragment = PictureFragment.newInstance(bookId, hasEmbrave);
                    singlePictureFragment.setUserVisibleHint(true);
                    ft.add(R.id.player_container, singlePictureFragment, PictureFragment.class.getSimpleName());
                }
                break;
        }
        // commit() schedules the transaction; it does not run at once.
        ft.commit();
    }

    /**
     * 隐藏所有的fragment避免重叠
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // A null field is a page not yet created in, or restored into, this activity instance.
        if (endPageFragment != null) {
            transaction.hide(endPageFragment);
        }
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (pictureFragment != null) {
            transaction.hide(pictureFragment);
        }
        if (singlePictureFragment != null) {
            transaction.hide(singlePictureFragment);
        }
    }


    @SuppressLint("DefaultLocale")
    private void startEyeProtectTimer() {
        // The listener is registered first and the timer is started only afterwards, by
        // initEyeProtect.
        EyeProtectTimer instance = EyeProtectTimer.getInstance();
        eyeProtectPaused = false;
        // The tick work is posted to the UI thread because it changes views.
        instance.setListener(elapsedTime -> runOnUiThread(() -> {
                    // 休息时长为5分钟
                    long restTime = 300000L - elapsedTime;
                    // At or past 300000 ms the rest is over. The GONE check posts CLOSE_COVER only
                    // once, and if the cover is INVISIBLE the open authentication dialog is
                    // cleared as well.
                    if (elapsedTime >= 300000L) {
                        if (restCover.getVisibility() != View.GONE) {
                            postEyeProtectInfo(EyeProtectTimer.EyeProtectAction.CLOSE_COVER);
                            if (restCover.getVisibility() == View.INVISIBLE) {
                                AuthenticationDialog.Clear();
                            }
                            restCover.setVisibility(View.GONE);
                        }
                    } else {
                        // Coming from GONE, the cover is shown and SHOW_COVER is posted once;
                        // later ticks only refresh the texts.
                        if (restCover.getVisibility() == View.GONE) {
                            restCover.setVisibility(View.VISIBLE);
                            postEyeProtectInfo(EyeProtectTimer.EyeProtectAction.SHOW_COVER);
                        }
                        TextView textView = restCover.findViewById(R.id.rest_dialog_rest_time);
                        // Remaining time as mm:ss. For example, elapsedTime 75000 gives restTime
                        // 225000, which is 3 minutes and 225000 % 60000 / 1000 = 45 seconds, shown
                        // as 03:45.
                        textView.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(restTime),
                                TimeUnit.MILLISECONDS.toMillis(restTime) % TimeUnit.MINUTES.toMillis(1) / TimeUnit.SECONDS.toMillis(1)));
                        TextView desc = restCover.findViewById(R.id.rest_dialog_desc);
                        // The timer's total is shown in whole minutes by integer division; for
                        // example, 2750000 ms shows 45.
                        desc.setText(String.format(getString(R.string.rest_after_time), instance.getTotalTime()
                                / TimeUnit.MINUTES.toMillis(1)));
                        // The empty listener makes the cover consume taps so they don't reach the
                        // page beneath.
                        restCover.setOnClickListener(v -> {
                        });
                        Button close = restCover.findViewById(R.id.player_rest_close);
                        // The cover is INVISIBLE while the dialog shows and becomes VISIBLE again
                        // on dismissal or on any result; only a successful check calls
                        // resetProtect.
                        close.setOnClickListener(v -> {
                            restCover.setVisibility(View.INVISIBLE);
                            AuthenticationDialog.Authentication(this, new AuthenticationDialog.CheckListener() {
                                @Override
                                public void close() {
                                    restCover.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void result(boolean success) {
                                    restCover.setVisibility(View.VISIBLE);
                                    if (success) {
                                        instance.resetProtect();
                                    }
                                }
                            });
                        });
                    }
                }
        ));
        instance.initEyeProtect();
    }

    /**
     * Cover changes are broadcast under the EyeProtectTimer tag as SHOW_COVER or CLOSE_COVER.
     */
    private void postEyeProtectInfo(EyeProtectTimer.EyeProtectAction action) {
        RxBus.getInstance().post(EyeProtectTimer.class.getSimpleName(), action);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The end page never runs the timer, so only the other pages dispose it and mark the
        // pause.
        if (position != 0) {
            EyeProtectTimer.getInstance().disposeEyeProtect();
            eyeProtectPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The restart goes through startEyeProtectTimer, which installs the listener again before
        // starting.
        if (eyeProtectPaused && position != 0) {
            startEyeProtectTimer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen passes the outcome to the methods below that are annotated with the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 申请权限
     *
     * @param requestCode 请求码
     * @param permissions 请求的权限
     */
    public void reqPermissions(int requestCode, String... permissions) {
        PermissionGen.with(this)
                .addRequestCode(requestCode)
                .permissions(permissions)
                .request();
    }

    @PermissionSuccess(requestCode = 10002)
    public void perssionSuccess() {
        // A granted location permission is announced as true under the VideoPlayer tag.
        RxBus.getInstance().post(VideoPlayer.class.getSimpleName(), true);
    }

    @PermissionFail(requestCode = 10002)
    public void permissionFail() {
        // A denial only shows a short toast; nothing is posted to the player.
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
    }
}
