/*
 * Startup screen that gates entry to the app. On a first launch a user-agreement dialog must be
 * accepted before phone-state and storage permissions are requested; later launches request them
 * at once. Granted permissions fetch promotional images into a ViewPager, reveal the skip button
 * and start a six-second countdown, while denial just closes the screen. The countdown ending or a
 * skip tap runs startApp, which picks the next screen from stored flags and login state, and
 * tapping an image opens its link instead. The countdown is cancelled before each navigation and
 * again in onDestroy.
 */
package com.calroren.bookteller;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.calroren.bookteller.app.Main2Activity;
import com.calroren.bookteller.update.UpdateAppUtils;
import com.calroren.core.BaseApplication;
import com.calroren.core.api.IActivityApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.app.pages.WebActivity;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.activity.HomeFloatActivityVo;
import com.calroren.core.dialog.UserSchemeDialog;
import com.calroren.core.helper.TTAdManagerHolder;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.core.permission.PermissionFail;
import com.calroren.core.permission.PermissionGen;
import com.calroren.core.permission.PermissionSuccess;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.PreUtils;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends BaseActivity {
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_CODE = 10000;

    private static final int NEXT = 100; // 下一步
    private static final int STANDBY = 101; // 待定
    private static final int TIMES = 1000 * 2; // 停留时间

    private List<ImageView> imgs = new ArrayList<>();
    private PicsAdapter picsAdapter;
    private TextView skip;

    /**
     * Runs for 6000 ms in 1000 ms steps. onTick receives the milliseconds left, so with 3000 left
     * the skip label shows 3 seconds.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long f) {
            // skip is assigned in onCreate and the timer only starts in goNext, so skip is set by
            // the first tick.
            skip.setText(String.format(Locale.getDefault(), getResources().getString(R.string.skip_text), f / 1000));
        }

        @Override
        public void onFinish() {
            startApp();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When the activity is not the first in its task, it closes at once and skips all setup,
        // which leaves the activities already beneath it showing.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The adapter shares imgs, so loadImgs can fill the list later and just notify.
        picsAdapter = new PicsAdapter(imgs);
        viewPager.setAdapter(picsAdapter);
        skip = findViewById(R.id.skip);
        // Stays hidden until permissions are granted and the countdown starts.
        skip.setVisibility(View.GONE);
        skip.setOnClickListener(view -> {
            startApp();
        });
        boolean isNotFirstEnter = PreUtils.getBool("isNotFirstEnter", false);
        if (isNotFirstEnter) {
            reqPermissions(REQUEST_CODE, PERMISSIONS);
        } else {
            UserSchemeDialog.showShareDialog(mContext, () -> {
                reqPermissions(REQUEST_CODE, PERMISSIONS);
            });
        }
        //穿山甲广告初始化
        TTAdManagerHolder.init(this);
    }

    private void loadImgs() {
        RetrofitFactory.getRetrofit().create(IActivityApi.class)
                .getOpenImgs()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(response -> {
                    if (response != null && response.getCode().equalsIgnoreCase("100000")) {
                        // Each entry becomes a center-cropped page whose tap handler captures its
                        // own jumpPage.
                        List<HomeFloatActivityVo> activityVos = response.getData().getObject();
                        for (int i = 0; i < activityVos.size(); i ++) {
                            ImageView img = new ImageView(this);
                            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            MineImageLoader.loadNormal(mContext, activityVos.get(i).getImgUrl(), img);
                            imgs.add(img);
                            String jumpPage = activityVos.get(i).getJumpPage();
                            img.setOnClickListener(view -> {
                                // Links that AndroidUtil.isWmbbScheme accepts go through the
                                // application's openUrl. Anything else opens in WebActivity under
                                // the "url" extra.
                                if (AndroidUtil.isWmbbScheme(jumpPage)) {
                                    BaseApplication.AppContext.openUrl(jumpPage);
                                } else {
                                    Intent intent = new Intent(this, WebActivity.class);
                                    intent.putExtra("url", jumpPage);
                                    startActivity(intent);
                                }
                                // Stopping the timer first keeps onFinish from calling startApp
                                // over the page just opened. The splash then closes without going
                                // through startApp.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                finish();
                            });
                        }
                        // Refreshes once after all pages are added. On a failed reply the error is
                        // only logged, and the countdown still runs on to startApp.
                        picsAdapter.notifyDataSetChanged();
                    }
                }, LogAction::print);
    }

    private void goNext() {
        loadImgs();
        // The countdown starts without waiting for the images, so a slow or failed image request
        // does not hold the user on this screen.
        skip.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }

    private void startApp() {
        // startApp can be reached from a skip tap or from onFinish. Cancelling here keeps a skip
        // tap from being followed by a second launch when the timer ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        boolean isNotFirstEnter = PreUtils.getBool("isNotFirstEnter", false);
        if (isNotFirstEnter) {
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
        } else {
            // When isNotFirstEnter is false, logged-in users who have not edited their details go
            // to /book/baby/detail and those who have go to Main2Activity. Everyone else goes to
            // /user/index at position 1 with isSkip set.
            if (AndroidUtil.isLogin()) {
                boolean isEdited = PreUtils.getBool("isEditUserDetail", false);
                if (!isEdited) {
                    ARouter.getInstance()
                            .build("/book/baby/detail")
                            .navigation();
                } else {
                    Intent intent1 = new Intent(this, Main2Activity.class);
                    startActivity(intent1);
                }
            } else {
                ARouter.getInstance()
                        .build("/user/index")
                        .withInt("position", 1)
                        .withBoolean("isSkip", true)
                        .navigation();
            }
        }
        finish();
        // Clears the static activity reference in UpdateAppUtils after finishing.
        UpdateAppUtils.mActivity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls the handler annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 权限请求
     *
     * @param requestCode
     * @param permissions
     */
    public void reqPermissions(int requestCode, String... permissions) {
        PermissionGen.with(this)
                .addRequestCode(requestCode)
                .permissions(permissions)
                .request();
    }

    @PermissionSuccess(requestCode = REQUEST_CODE)
    public void perssionSuccess() {
        goNext();
    }

    @PermissionFail(requestCode = REQUEST_CODE)
    public void permissionFail() {
        // Without the permissions the app does not continue, and the splash simply closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so onFinish cannot open another screen after this one is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
