/*
 * Hosts three bottom tabs in one container and switches between them by hiding every fragment and
 * showing one, while each tab's gif and label reflect whether it is selected. Link Uris arriving
 * in onCreate or onNewIntent either select a tab, which fires the tab listener and so
 * showFragment, or are passed to SchemeActivity.jump. On creation it starts a version check and a
 * floating-promotion request, and each resume may request a popup promotion; results are observed
 * on the main thread. A live database query for the logged-in user relabels the "mine" tab and
 * re-arms the popup after a fresh login. The fields position, showHomeAd and showShareActivity
 * carry state between these callbacks and showFragment.
 */
package com.calroren.bookteller.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.calroren.bookteller.R;
import com.calroren.bookteller.update.UpdateAppUtils;
import com.calroren.commview.custemview.GifImageView;
import com.calroren.commview.dialog.ActivityDialog;
import com.calroren.core.BaseApplication;
import com.calroren.core.api.IUpDate;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.app.pages.WebActivity;
import com.calroren.core.bean.response.activity.HomeFloatActivityVo;
import com.calroren.core.bean.response.update.AppVersionVO;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.dialog.throw_screen.ThrowScreenDialog;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.PreUtils;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.jingxuan.module.bookshelf.BookSelfFragment;
import com.calroren.jingxuan.module.first.FirstFragment;
import com.calroren.jingxuan.module.user.UserCenterFragment;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Main2Activity extends BaseActivity {
    private static final String SELECT_ITEM = "bottomNavigationSelectItem";
    private static final String POSITION = "position";
    private static final String TAG = "MainActivity";
    /**
     * Set from the "path" and "query" intent extras by Main2Activity$$ARouter$$Autowired; both are
     * null when the extra is absent.
     */
    @Autowired
    public String path;
    @Autowired
    public String query;
    private TabLayout tab_layout;
    private View bookshelf_item,my_item,jx_item;
    private BookSelfFragment bookSelfFragment;
    private UserCenterFragment userCenterFragment;
    private FirstFragment jxFragment;
    /**
     * Time in ms of the last back press that showed the exit toast. Its start value of 0 puts the
     * first press far outside the 2000 ms window.
     */
    private long exitTime = 0;
    /**
     * These indices match the order in which buildTabLayout adds the tabs: 0, 1, 2.
     */
    private static final int FRAGMENT_JX = 0;  //精选
    private static final int FRAGMENT_SJ = 1;  //书架
    private static final int FRAGMENT_MY = 2;  //我的
    private GifImageView jx_gif,bs_gif,my_gif;
    private TextView my_tv,jx_tv,bs_tv;
    private boolean isLogin = false;
    /**
     * Set on a logged-out emission so that the next logged-in emission re-enables the popup; see
     * subscribeUserInfo.
     */
    private boolean loginStateChange = false;
    /**
     * Starts true, so the first onResume requests the popup; the dialog callback in
     * showShareActivityDialog overwrites it.
     */
    private boolean showShareActivity = true;
    private UserInfo userInfo= null;
    /**
     * Index of the last tab shown. onResume reapplies it, and showFragment updates it.
     */
    private int position=0;
    private ImageView floatImg;
    private ImageView throwScreenImg;
    /**
     * True only after floatActivity has loaded an image; showFragment uses it to bring floatImg
     * back on the first tab.
     */
    private boolean showHomeAd=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After the activity is recreated, the FragmentManager restores fragments under the tags
        // that showFragment used. Looking them up here stops showFragment from adding second
        // copies.
        jxFragment = (FirstFragment) getSupportFragmentManager().findFragmentByTag(FirstFragment.class.getName());
        bookSelfFragment = (BookSelfFragment) getSupportFragmentManager().findFragmentByTag(BookSelfFragment.class.getName());
        userCenterFragment = (UserCenterFragment) getSupportFragmentManager().findFragmentByTag(UserCenterFragment.class.getName());
        PreUtils.saveBool("isNotFirstEnter", true);
        // Must run before the Uri handling below, because getTabAt needs tab_layout and its tabs
        // to exist.
        initView();
        // 处理 Uri scheme
        Uri uri = getIntent().getData();
        // For example "/minePage" selects tab 2, and the listener then shows UserCenterFragment. A
        // path such as "/searchPage" goes to SchemeActivity.jump instead, which ignores paths it
        // does not know.
        if(uri!=null && uri.getPath()!=null && !TextUtils.isEmpty(uri.getPath())){
            if(uri.getPath().equals("/bookcasePage")){
                tab_layout.getTabAt(FRAGMENT_SJ).select();
            }else if(uri.getPath().equals("/minePage")){
                tab_layout.getTabAt(FRAGMENT_MY).select();
            }else if(uri.getPath().equals("/homePage")){
                tab_layout.getTabAt(FRAGMENT_JX).select();
            }else{
                SchemeActivity.jump(uri);
            }
        }
        // Both requests are asynchronous and handle their results later on the main thread.
        checkUpDateInfo();
        floatActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 处理 Uri scheme
        Uri uri = intent.getData();
        // Same mapping as in onCreate, but it reads the Uri from the new Intent, since an already
        // running instance receives the link here.
        if(uri!=null && uri.getPath()!=null && !TextUtils.isEmpty(uri.getPath())){
            if(uri.getPath().equals("/bookcasePage")){
                tab_layout.getTabAt(FRAGMENT_SJ).select();
            }else if(uri.getPath().equals("/minePage")){
                tab_layout.getTabAt(FRAGMENT_MY).select();
            }else if(uri.getPath().equals("/homePage")){
                tab_layout.getTabAt(FRAGMENT_JX).select();
            }else{
                SchemeActivity.jump(uri);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. On the first resume position is 0, so this creates and adds the
        // first tab's fragment.
        showFragment(position);
        // The popup is requested again on each resume for as long as showShareActivity stays true.
        if(showShareActivity) {
            showShareActivityDialog();
        }
        // The "isThrowingScreen" preference decides whether the screen-cast shortcut shows;
        // onBackPressed clears it on exit.
        boolean isThrowScreen = PreUtils.getBool("isThrowingScreen", false);
        if(isThrowScreen){
            throwScreenImg.setVisibility(View.VISIBLE);
        }else{
            throwScreenImg.setVisibility(View.GONE);
        }
    }

    private void subscribeUserInfo() {
        // Realm results exposed as a Flowable emit once now and again whenever the set of UserInfo
        // rows with isLogin true changes.
        DatabaseHelper.DBInstance().where(UserInfo.class)
                .equalTo("isLogin", true)
                .findAll()
                .asFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(users -> {
                    if (users != null && users.size() > 0) {
                        setBottomBar(true);
                        // copyFromRealm detaches the first user, so the copy does not depend on
                        // the live result set.
                        userInfo = users.getRealm().copyFromRealm(users.first());
                        // Trace: a logout emission sets loginStateChange to true. The following
                        // login emission sets showShareActivity to true and resets the flag, so
                        // the next onResume requests the popup again.
                        if(loginStateChange){
                            showShareActivity = true;
                            loginStateChange = false;
                        }
                    } else {
                        loginStateChange = true;
                        setBottomBar(false);
                    }
                });
    }
    /**
     * Updates isLogin and the mine tab's label and gif. The currently selected tab decides whether
     * the gif rests on its last frame (percent 1.0) or its first frame (0.0).
     */
    private void setBottomBar(boolean isLogin){
        this.isLogin=isLogin;
        if(isLogin){
            my_tv.setText(getString(R.string.title_my));
            my_gif.setGifResource(R.drawable.my_login_gif);
            if(tab_layout.getSelectedTabPosition()==FRAGMENT_MY){
                my_gif.setPercent(1.0f);
                my_tv.setTextColor(Color.parseColor("#FC766A"));
            }else{
                my_gif.setPercent(0.0f);
                my_tv.setTextColor(Color.parseColor("#242424"));
            }
        }else{
            my_tv.setText(getString(R.string.title_not_load));
            // The logged-out label stays orange whether or not its tab is selected. The tab
            // listeners detect this state by comparing the label text with title_not_load.
            my_tv.setTextColor(Color.parseColor("#FFAD77"));
            my_gif.setGifResource(R.drawable.my_nologin_gif);
        }
        // Pausing before setting percent leaves a still frame in both login states.
        my_gif.pause();
        if(tab_layout.getSelectedTabPosition()==FRAGMENT_MY){
            my_gif.setPercent(1.0f);
        }else {
            my_gif.setPercent(0.0f);
        }
    }

    private void initView() {
        floatImg = findViewById(R.id.float_img);
        floatImg.setVisibility(View.GONE);
        throwScreenImg = findViewById(R.id.throw_screen_status);
        throwScreenImg.setVisibility(View.GONE);
        // Opens the player route for the bookId held statically in ThrowScreenDialog, with
        // position 2.
        throwScreenImg.setOnClickListener(v -> {
            ARouter.getInstance()
                    .build("/player/index")
                    .withString("bookId",ThrowScreenDialog.bookId)
                    .withInt("position",2)
                    .navigation();
        });
        // Inflates the same layout three times, once per tab; buildTabLayout reads menu_title and
        // gif from each copy.
        bookshelf_item = View.inflate(this, R.layout.bottom_navigation_image_layout, null);
        my_item = View.inflate(this, R.layout.bottom_navigation_image_layout, null);
        jx_item=View.inflate(this, R.layout.bottom_navigation_image_layout, null);
        tab_layout = findViewById(R.id.bottom_navigation_tab);
        // The tabs are built before the listener is added. TabLayout selects the first tab on its
        // first addTab, and that selection does not reach the listener, so buildTabLayout gives
        // tab 0 its selected look by hand.
        buildTabLayout();
        tab_layout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition()==FRAGMENT_JX){
                    showFragment(FRAGMENT_JX);
                    jx_gif.setEndLastFrame(true);
                    jx_tv.setTextColor(Color.parseColor("#FC766A"));
                    jx_gif.play(1);
                }else if(tab.getPosition()==FRAGMENT_SJ){
                    showFragment(FRAGMENT_SJ);
                    bs_gif.setEndLastFrame(true);
                    bs_tv.setTextColor(Color.parseColor("#FC766A"));
                    bs_gif.play(1);
                }else{
                    showFragment(FRAGMENT_MY);
                    my_gif.setEndLastFrame(true);
                    // For the mine tab the label text picks the colour: orange when it reads
                    // title_not_load (logged out), the highlight colour otherwise.
                    if(my_tv.getText().toString()
                            .equalsIgnoreCase(getString(R.string.title_not_load))){
                        my_tv.setTextColor(Color.parseColor("#FFAD77"));
                    }else{
                        my_tv.setTextColor(Color.parseColor("#FC766A"));
                    }
                    my_gif.play(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselecting returns a tab to grey and its first frame. The logged-out mine tab
                // is the exception and keeps its orange label.
                if(tab.getPosition()==FRAGMENT_JX){
                    jx_gif.pause();
                    jx_tv.setTextColor(Color.parseColor("#242424"));
                    jx_gif.setPercent(0.0f);
                }else if(tab.getPosition()==FRAGMENT_SJ){
                    bs_gif.pause();
                    bs_tv.setTextColor(Color.parseColor("#242424"));
                    bs_gif.setPercent(0.0f);
                }else{
                    my_gif.pause();
                    if(my_tv.getText().toString()
                            .equalsIgnoreCase(getString(R.string.title_not_load))){
                        my_tv.setTextColor(Color.parseColor("#FFAD77"));
                    }else{
                        my_tv.setTextColor(Color.parseColor("#242424"));
                    }
                    my_gif.setPercent(0.0f);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //订阅登录信息
        subscribeUserInfo();
    }

    private void buildTabLayout() {
        //精选
        TabLayout.Tab tab1 = tab_layout.newTab();
        tab1.setCustomView(jx_item);
        tab1.view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tab_layout.addTab(tab1);
        jx_tv=jx_item.findViewById(R.id.menu_title);
        // Tab 0 starts with the highlight colour and a playing gif because it is the tab
        // auto-selected by the first addTab.
        jx_tv.setTextColor(Color.parseColor("#FC766A"));
        jx_tv.setText(getString(R.string.title_jx));
        jx_gif=jx_item.findViewById(R.id.gif);
        jx_gif.setEndLastFrame(true);
        jx_gif.play();
        jx_gif.setGifResource(R.drawable.jx_gif);
        //书架
        TabLayout.Tab tab2 = tab_layout.newTab();
        tab2.setCustomView(bookshelf_item);
        tab2.view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tab_layout.addTab(tab2);
        bs_tv=bookshelf_item.findViewById(R.id.menu_title);
        bs_tv.setText(getString(R.string.title_sj));
        bs_gif=bookshelf_item.findViewById(R.id.gif);
        bs_gif.setGifResource(R.drawable.bookshelf_gif);
        bs_gif.pause();
        bs_gif.setPercent(0.0f);

        //我的
        TabLayout.Tab tab4 = tab_layout.newTab();
        tab4.setCustomView(my_item);
        tab4.view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tab_layout.addTab(tab4);
        my_tv=my_item.findViewById(R.id.menu_title);
        // The mine tab starts in the logged-out look until the first emission of subscribeUserInfo
        // replaces it.
        my_tv.setText(getString(R.string.title_not_load));
        my_tv.setTextColor(Color.parseColor("#FFAD77"));
        my_gif=my_item.findViewById(R.id.gif);
        my_gif.setGifResource(R.drawable.my_nologin_gif);
        my_gif.pause();
        my_gif.setPercent(0.0f);
    }

    /**
     * Fragments are created the first time their tab is shown and only hidden afterwards, so their
     * state survives tab switches. Trace: tab 0 to tab 1 the first time hides jxFragment and adds
     * bookSelfFragment; returning to tab 0 hides both and shows jxFragment.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 每次进行切换的时候，隐藏所有的fragment
        hideFragment(transaction);
        position=index;
        switch (index) {
            case FRAGMENT_JX:      //精选
                // floatImg is shown only on tab 0 and only when floatActivity found an image; the
                // other two tabs hide it.
                if(showHomeAd){
                    floatImg.setVisibility(View.VISIBLE);
                }
                if (jxFragment == null) {
                    jxFragment = FirstFragment.getInstance();
                    transaction.add(R.id.container, jxFragment, FirstFragment.class.getName());
                } else {
                    transaction.show(jxFragment);
                }
                // An analytics event is recorded only for tabs 0 and 1; the mine tab sends none.
                UmengHelper.event(UmengHelper.TAB_INDEX);
                break;
            case FRAGMENT_SJ:    //书架
                floatImg.setVisibility(View.GONE);
                if (bookSelfFragment == null) {
                    bookSelfFragment = BookSelfFragment.newInstance();
                    transaction.add(R.id.container, bookSelfFragment, BookSelfFragment.class.getName());
                } else {
                    transaction.show(bookSelfFragment);
                }
                UmengHelper.event(UmengHelper.TAB_SHELF);
                break;
            case FRAGMENT_MY:    //我的
                floatImg.setVisibility(View.GONE);
                if (userCenterFragment == null) {
                    userCenterFragment = UserCenterFragment.newInstance();
                    transaction.add(R.id.container,  userCenterFragment, UserCenterFragment.class.getName());
                } else {
                    transaction.show(userCenterFragment);
                }
                break;
        }
        // commit schedules the transaction, so the hide and show take effect asynchronously.
        transaction.commit();
    }


    /**
     * Fetches the popup promotion and opens ActivityDialog only when the response code matches,
     * the data object is non-null and it has an image URL. The dialog's callback stores its
     * boolean in showShareActivity, which decides whether later resumes ask again.
     */
    private void showShareActivityDialog(){
        RetrofitFactory.getRetrofit()
                .create(IUpDate.class)
                .homePop()
                .compose(RxUtils.handleGlobalError())//错误处理
                .subscribeOn(Schedulers.io())//在子线程运行
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理结果
                .as(bindAutoDispose())
                .subscribe(homeFloatActivityVoApiObjectResponse -> {
                    if(homeFloatActivityVoApiObjectResponse!=null
                            && homeFloatActivityVoApiObjectResponse.getCode().equalsIgnoreCase("100000")){
                        HomeFloatActivityVo floatActivityVo=homeFloatActivityVoApiObjectResponse.getData().getObject();
                        if(floatActivityVo!=null){
                            if(!TextUtils.isEmpty(floatActivityVo.getImgUrl())){
                                ActivityDialog.showActivityDialog(mContext,floatActivityVo, aBoolean -> {
                                    showShareActivity=aBoolean;
                                    return false;
                                });
                            }
                        }
                    }
                },LogAction::print);
    }

    /**
     * A null fragment has not been created yet, so there is nothing to hide.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (jxFragment != null) {
            transaction.hide(jxFragment);
        }
        if (bookSelfFragment != null) {
            transaction.hide(bookSelfFragment);
        }
        if (userCenterFragment != null) {
            transaction.hide(userCenterFragment);
        }
    }


    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Trace: a press at 10000 ms from the start value 0 gives a gap of 10000, which shows the
        // toast and sets exitTime. A press at 11500 ms gives a gap of 1500, which is under 2000,
        // so the app exits.
        if ((currentTime - exitTime) < 2000) {
            super.onBackPressed();
            // Clears the screen-cast flag so the next launch hides that shortcut, then ends the
            // process with System.exit after finish.
            if(mContext!=null) {
                PreUtils.saveBool("isThrowingScreen",false);
                mContext.finish();
                System.exit(0);
            }
        } else {
            Toast.makeText(this,R.string.double_click_exit, Toast.LENGTH_SHORT).show();
            exitTime = currentTime;
        }
    }



    /**
     * Sends the app's channel name. UpdateAppUtils.isUpdate compares the installed versionName
     * with the server's new version, and getForceUpdate() == 1 becomes the force flag.
     */
    private void checkUpDateInfo(){
        RetrofitFactory.getRetrofit()
                .create(IUpDate.class)
                .getVersionInfo(AndroidUtil.getChannelName(this))
                .compose(RxUtils.handleGlobalError())//错误处理
                .subscribeOn(Schedulers.io())//在子线程运行
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理结果
                .as(bindAutoDispose())
                .subscribe(response -> {
                    if(response!=null && response.getCode().equalsIgnoreCase("100000")){
                        AppVersionVO versionInfo=response.getData();
                        String oldVersion=getVersion();
                        boolean isUpdate = UpdateAppUtils.isUpdate(oldVersion,versionInfo.getNewVersion());
                        if(isUpdate){
                            //显示更新对话框
                            UpdateAppUtils.UpdateApp(Main2Activity.this,versionInfo.getNewVersion(),versionInfo.getUpdateDes(),versionInfo.getApkUrl(),versionInfo.getForceUpdate()==1);
                        }
                    }else{
                        // A null response, or any other code, opens the error dialog with the
                        // server message or fixed text. Errors raised by the stream itself go to
                        // LogAction.print and open no dialog.
                        showErrorDialog(response==null?"服务器错误":response.getMsg());
                    }
                },LogAction::print);
    }

    /**
     * Loads the floating home promotion into floatImg and records the outcome in showHomeAd. Every
     * non-image outcome (null response, other code, null object or empty image URL) hides the view
     * and clears the flag.
     */
    private void floatActivity() {
        RetrofitFactory.getRetrofit()
                .create(IUpDate.class)
                .homeFloatActivity()
                .compose(RxUtils.handleGlobalError())//错误处理
                .subscribeOn(Schedulers.io())//在子线程运行
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理结果
                .as(bindAutoDispose())
                .subscribe(response -> {
                    if (response != null) {
                        if(response.getCode().equalsIgnoreCase("100000")) {
                            HomeFloatActivityVo homeFloatActivityVo = response.getData().getObject();
                            if(homeFloatActivityVo==null){
                                floatImg.setVisibility(View.GONE);
                                showHomeAd=false;
                                return;
                            }
                            if(TextUtils.isEmpty(homeFloatActivityVo.getImgUrl())){
                                floatImg.setVisibility(View.GONE);
                                showHomeAd=false;
                            }else {
                                floatImg.setVisibility(View.VISIBLE);
                                showHomeAd=true;
                                MineImageLoader.loadNormal(mContext,homeFloatActivityVo.getImgUrl(),floatImg);
                                String jumpPage= homeFloatActivityVo.getJumpPage();
                                // A click handler is attached only when jumpPage is non-empty.
                                // AndroidUtil.isWmbbScheme chooses between the app's openUrl and a
                                // WebActivity that receives the page as its "url" extra.
                                if(!TextUtils.isEmpty(jumpPage)){
                                    floatImg.setOnClickListener(v->{
                                        if(AndroidUtil.isWmbbScheme(jumpPage)){
                                            BaseApplication.AppContext.openUrl(jumpPage);
                                        }else{
                                            Intent intent = new Intent(this, WebActivity.class);
                                            intent.putExtra("url",homeFloatActivityVo.getJumpPage());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }else{
                            floatImg.setVisibility(View.GONE);
                            showHomeAd=false;
                        }
                    } else{
                        floatImg.setVisibility(View.GONE);
                        showHomeAd=false;
                    }
                },LogAction::print);
    }

    /**
     * Kept as a field so the button lambdas in showErrorDialog can dismiss the dialog they belong
     * to.
     */
    AlertDialog errorDialog;
    /**
     * Returns the installed versionName, or "" when the package lookup throws
     * NameNotFoundException.
     */
    private String getVersion(){
        PackageManager pm=this.getPackageManager();
        String version = "";
        try {
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    private void showErrorDialog(String error){
        // Because it is not cancelable, the dialog closes only through a button. Retry dismisses
        // it and calls checkUpDateInfo again, which may open a new dialog and reassign
        // errorDialog.
        errorDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("错误信息")
                .setMessage("检查更新信息失败，\n点击知道了进入应用，\n点击重试重新获取版本信息。\n\n错误信息："+error)
                .setPositiveButton("重试", (dialog, which) -> {
                    errorDialog.dismiss();
                    checkUpDateInfo();
                })
                .setNegativeButton("知道了", (dialog, which) -> {
                    errorDialog.dismiss();
                })
                .create();
        errorDialog.show();
    }
}
