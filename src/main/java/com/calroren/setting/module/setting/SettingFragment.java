/*
 * Settings screen that wires click streams for help, about, account, login or logout, and image
 * cache clearing, and disposes them all when the fragment reaches ON_DESTROY. A Realm query for
 * logged-in users keeps the user field and the exit button's label in step with the database. The
 * account and exit handlers branch on that field. Logging out blanks the token on the detached
 * user copy and on the network factory, writes the copy back to Realm, then closes the host
 * activity.
 */
package com.calroren.setting.module.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.calroren.commview.dialog.CommDialog;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.utils.SettingUtil;
import com.calroren.core.utils.glideutils.GlideCacheUtil;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.core.utils.rxjava.RxTimer;
import com.calroren.setting.ActionType;
import com.calroren.setting.R;
import com.calroren.setting.SettingActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SettingFragment extends Fragment {

    private Button exit;
    /**
     * Detached copy of the first logged-in user, or null when there is none; only the
     * subscribeUserInfo callback assigns it, so it stays null until the first emission.
     */
    private UserInfo user;
    private TextView clear_cache;
    /**
     * True from the start of a clear until its completion callback runs; taps while it is true do
     * nothing, so only one clear and one refresh timer run at a time.
     */
    private boolean isClearing = false;
    private RxTimer cacheWatcher = new RxTimer();

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ScreenAdapterTools.getInstance().loadView(view);

        initView(view);
        // Must run after initView, because its callback writes to exit, which initView assigns.
        subscribeUserInfo();
        return view;
    }

    private void initView(View view) {
        // Each click stream uses throttleFirst, so a second tap within one second of the first is
        // dropped and cannot open a page or dialog twice.
        RxView.clicks(view.findViewById(R.id.setting_qa_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> ARouter.getInstance().build("/more_activity/index")
                        .withInt("position", 2).withString("title", getString(R.string.setting_q_a))
                        .withString("url", "http://wap.example/feedback.html?version=1.2.8").navigation());
        RxView.clicks(view.findViewById(R.id.setting_about_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> ARouter.getInstance().build("/more_activity/index")
                        .withInt("position", 2).withString("title", getString(R.string.setting_about_us))
                        .withString("url", "http://wap.example/about.html?version=1.2.8&ver=V" +
                                SettingUtil.getInstance().getVersionName()).navigation());
        View accountBtn = view.findViewById(R.id.setting_account);
        exit = view.findViewById(R.id.setting_exit_btn);
        RxView.clicks(accountBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                   // The account page opens only when the database holds a logged-in record;
                   // otherwise a short toast is shown.
                   if (user != null) {
                       RxBus.getInstance().post(SettingActivity.class.getSimpleName(), ActionType.GO_ACCOUNT);
                   } else {
                       Toast.makeText(getContext().getApplicationContext(), "尚未登录", Toast.LENGTH_SHORT).show();
                   }
                });
        RxView.clicks(exit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    // The same button acts as logout or login depending on user, matching the
                    // label set in subscribeUserInfo.
                    if (user != null) {
                        CommDialog.showDialog(getActivity(), "", "确定退出当前账号？", b -> {
                            if (b) {
                                // user came from copyFromRealm, so it can be edited outside a
                                // transaction; the edits reach the database only through the
                                // copyToRealmOrUpdate below.
                                user.setToken("");
                                user.setLogin(false);
                                RetrofitFactory.setToken("");
                                // Writing back the record with login false makes the isLogin query
                                // in subscribeUserInfo drop it, so a later emission finds no
                                // logged-in user.
                                DatabaseHelper.DBInstance().executeTransaction(realm -> {
                                    UserInfo info = realm.copyToRealmOrUpdate(user);
                                });
                                getActivity().finish();
                            }
                        });
                    } else {
                        ARouter.getInstance().build("/user/index")
                                .withInt("position", 1).navigation();
                    }
                });
        clear_cache = view.findViewById(R.id.setting_clear_cache);
        clear_cache.setText(GlideCacheUtil.getInstance().getCacheSize(getContext()));
        RxView.clicks(clear_cache)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    if (!isClearing) {
                        isClearing = true;
                        // The completion callback clears the flag, stops the timer and posts one
                        // last size, so the label ends on the value after clearing; post puts each
                        // label update on the view's UI thread.
                        GlideCacheUtil.getInstance().clearImageDiskCache(getContext(), () -> {
                            isClearing = false;
                            cacheWatcher.cancel();
                            clear_cache.post(() -> clear_cache.setText(GlideCacheUtil.getInstance().getCacheSize(getContext())));
                        });
                        // refresh the shown cache size while clearing is in progress
                        cacheWatcher.interval(500, l -> clear_cache.post(() -> clear_cache.setText(GlideCacheUtil.getInstance().getCacheSize(getContext()))));
                    }
                });
    }

    /**
     * Realm results turned into a Flowable emit again whenever matching rows change, so user and
     * the exit label follow login state for the fragment's lifetime.
     */
    private void subscribeUserInfo() {
        DatabaseHelper.DBInstance()
                .where(UserInfo.class)
                .equalTo("isLogin", true)
                .findAll()
                .asFlowable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(results -> {
                    if (results != null && results.size() > 0) {
                        // copyFromRealm detaches the list, so the kept user can be changed freely
                        // later; only the first logged-in record is used.
                        user = results.getRealm().copyFromRealm(results).get(0);
                        exit.setText(R.string.setting_exit);
                    } else {
                        user = null;
                        exit.setText(R.string.setting_login);
                    }
                });
    }

    /**
     * Streams passed through as() with this converter are disposed when this fragment's lifecycle
     * reaches ON_DESTROY.
     */
    public  <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                Lifecycle.Event.ON_DESTROY));
    }
}
