/*
 * Fragment that shows the user's profile, VIP state, reading statistics, an eye-protection timer
 * and a server-driven menu list. onCreateView runs initView, which finds the widgets and wires
 * one-second throttled click handlers, then initData, which creates the presenter, subscribes to
 * the logged-in UserInfo and this device's EyeProtectConfig in Realm, and listens for BabyVO on
 * RxBus. The presenter answers through the View callbacks, which write into the widgets found by
 * initView, so initView must run first. onResume re-subscribes and reloads the menu, and every
 * subscription ends at ON_DESTROY through bindAutoDispose.
 */
package com.calroren.jingxuan.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.commview.dialog.CommInfoDialog;
import com.calroren.commview.dialog.CommTimeDialog;
import com.calroren.core.bean.response.user.BabyReadInfoVO;
import com.calroren.core.bean.response.user.BabyVO;
import com.calroren.core.bean.response.user.VipInfoVO;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.EyeProtectConfig;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.module.MineItemVo;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.PreUtils;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.core.view.CircleImageView;
import com.calroren.jingxuan.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.message.PushAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserCenterFragment extends Fragment implements IUserCenter.View<IUserCenter> {

    /**
     * Set by setPresenter in initData; subscribeUserInfo and onResume call it, so it must exist
     * before either runs.
     */
    private IUserCenter mPresenter;
    private View view;
    private ImageView vipIcon;
    private View setting, vip, buyVip;
    private TextView vipText;
    private CircleImageView userHeader;
    private TextView nickName;
    /**
     * Detached copy of the first logged-in UserInfo row, or null when none exists; click handlers,
     * initUserView and onResume branch on it.
     */
    private UserInfo user;
    private View p_eye;
    private TextView p_eye_Text;
    /**
     * Picker labels rebuilt by getNoLinkData each time the dialog opens; the picker's first index
     * selects from this list.
     */
    private List<String> times = new ArrayList<>();
    private FrameLayout tipsLayout;
    private TextView tips;

    View qa;

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initData's subscriptions update the widgets and adapter that initView
        // creates.
        View root = inflater.inflate(R.layout.jx_user_center_layout, container, false);
        initView(root);
        initData();
        return root;
    }

    private void initData() {
        // Passing null makes setPresenter build a UserCenterPresenter bound to this fragment;
        // subscribeUserInfo below relies on it.
        setPresenter(null);
        subscribeUserInfo();
        // The bus channel is keyed by the class's simple name; a null payload is ignored.
        babyVOObservable = RxBus.getInstance().register(BabyVO.class.getSimpleName());
        babyVOObservable.as(bindAutoDispose())
                .subscribe(babyVO -> {
                    if (babyVO != null) {
                        onLoadBabyInfo(babyVO);
                    }
                });
    }

    /**
     * Passes an empty userId when no user is loaded.
     */
    private void OpenShareActivity() {
        ARouter.getInstance()
                .build("/more_activity/index")
                .withInt("position", 4)
                .withString("title", "邀请好友")
                .withString("rightTitle", "邀请记录")
                .withString("rightUrl", "http://web.example/invitelist.html?version=1.2.8")
                .withString("url", "http://web.example/invite.html?version=1.2.8")
                .withString("userId", user == null ? "" : user.getUserId())
                .navigation();
    }

    private void initView(View root) {
        view = root;
        vipIcon = root.findViewById(R.id.user_center_vip_icon);
        vipText = root.findViewById(R.id.user_center_vip_desc);
        userHeader = root.findViewById(R.id.user_center_header);
        nickName = root.findViewById(R.id.user_center_user_name);
        p_eye_Text = root.findViewById(R.id.user_center_p_eye_desc);

        tipsLayout = root.findViewById(R.id.tips_layout);
        tips = root.findViewById(R.id.user_detail_tips);
        ImageView close = root.findViewById(R.id.tips_close);
        // A persisted flag hides the tips bar once it has been closed; the close handler below
        // sets that flag, and onResume applies it again.
        if (PreUtils.getBool("isUserDetailTipsClick", false)) {
            tipsLayout.setVisibility(View.GONE);
        }
        close.setOnClickListener(v -> {
            tipsLayout.setVisibility(View.GONE);
            PreUtils.saveBool("isUserDetailTipsClick", true);
        });
        // throttleFirst keeps the first tap and drops taps in the following second. With a loaded
        // user the header opens baby detail in edit mode; otherwise it routes to /user/index with
        // position 1.
        RxView.clicks(userHeader)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    if (user != null) {
                        ARouter.getInstance()
                                .build("/book/baby/detail")
                                .withBoolean("isEdit", true)
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/user/index")
                                .withInt("position", 1)
                                .navigation();
                    }
                });
        // The nickname reacts only while logged out.
        RxView.clicks(nickName)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    if (user == null) {
                        ARouter.getInstance()
                                .build("/user/index")
                                .withInt("position", 1)
                                .navigation();
                    }
                });

        setting = root.findViewById(R.id.user_setting_item_container);
        RxView.clicks(setting)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    ARouter.getInstance()
                            .build("/setting/index")
                            .navigation();
                });

        vip = root.findViewById(R.id.user_center_vip_container);
        // One consumer serves both the VIP row and the buy banner, routing to /user/index with
        // position 2.
        Consumer<Object> consumer = o -> ARouter.getInstance()
                .build("/user/index")
                .withInt("position", 2)
                .navigation();
        RxView.clicks(vip)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(consumer);
        buyVip = root.findViewById(R.id.user_center_buy_vip);
        // Banner height is two fifths of the screen width, multiplied before dividing in integers:
        // 1080 px gives 2160 / 5 = 432.
        buyVip.getLayoutParams().height = AndroidUtil.getScreenWith(getActivity()) * 2 / 5;
        RxView.clicks(buyVip)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(consumer);

        p_eye = root.findViewById(R.id.user_p_eye_container);
        RxView.clicks(p_eye)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    // The timer config is keyed by device id, so the picker opens only when one is
                    // available.
                    String id = AndroidUtil.getDeviceId(getContext());
                    if (id != null) {
                        CommTimeDialog.show(getContext(), getNoLinkData(), (options1, options2, options3, v) -> {
                            // option 0 turns eye protection off, each further option adds 10 minutes
                            p_eye_Text.setText(times.get(options1));
                            EyeProtectConfig p_eye = new EyeProtectConfig();
                            p_eye.setClose(options1 == 0);
                            p_eye.setWatchTime(0);
                            p_eye.setDeviceId(AndroidUtil.getDeviceId(getContext()));
                            // Index i stores i × 10 minutes in milliseconds: index 3 gives 3 × 60
                            // × 1000 × 10 = 1,800,000, which initEyeProtect shows as 30分钟; index 0
                            // stores 0 and marks the config closed.
                            p_eye.setTotalTime(options1 * 60 * 1000 * 10);
                            // The write happens in a Realm transaction, and the Realm results
                            // subscription in initEyeProtect is then notified of the change.
                            DatabaseHelper.DBInstance().executeTransaction(realm -> {
                                EyeProtectConfig copy = realm
                                        .copyToRealmOrUpdate(p_eye);
                            });
                        });
                    }
                });

        qa = root.findViewById(R.id.user_center_p_eye_qa);
        RxView.clicks(qa)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    CommInfoDialog.showDialog(getActivity(),
                            "",
                            "为保证孩子用眼卫生，到达设置时间会暂停播放，进行5分钟的倒计时休息，家长可以手动提前结束休息，直接继续观看。",
                            z -> {
                            });
                });

        // The adapter shares itemData, so renderItems fills that same list instead of assigning a
        // new one.
        itemAdapter = new MineItemAdapter(getActivity(), itemData);
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(itemAdapter);
    }

    MineItemAdapter itemAdapter;
    List<MineItemVo> itemData = new ArrayList<>();
    Observable<BabyVO> babyVOObservable;
    Disposable disposable;
    Disposable userDisposable;

    @Override
    public void renderItems(List<MineItemVo> mineItems) {
        // Clearing and refilling in place keeps the adapter's reference valid; assigning a new
        // list would leave the adapter on the old one.
        itemData.clear();
        itemData.addAll(mineItems);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Builds seven labels: index 0 is 关闭, then 10 through 60 minutes, so index i means i × 10
     * minutes, matching the calculation in the picker callback.
     */
    private List<String> getNoLinkData() {
        times.clear();
        times.add("关闭");
        for (int i = 1; i < 7; i++) {
            times.add((i * 10) + "分钟");
        }
        return times;
    }

    /**
     * Runs from initData and again on every onResume. Each call replaces the previous pair of Realm
     * subscriptions, and the current pair ends at ON_DESTROY.
     */
    private void subscribeUserInfo() {
        // One-off query: when a logged-in row exists, the presenter refreshes the profile from the
        // server, which saves it back and reports VIP info.
        UserInfo userInfo = DatabaseHelper.DBInstance()
                .where(UserInfo.class)
                .equalTo("isLogin", true)
                .findFirst();
        if (userInfo != null) {
            if (userInfo.isLogin()) {
                mPresenter.loadUserInfo();

            }
        }
        initEyeProtect();
        // Disposing the earlier subscription keeps repeated onResume calls from stacking
        // listeners.
        if (userDisposable != null && !userDisposable.isDisposed()) {
            userDisposable.dispose();
        }
        userDisposable = DatabaseHelper.DBInstance()
                .where(UserInfo.class)
                .equalTo("isLogin", true)
                .findAll()
                .asFlowable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(results -> {
                    // Each change yields a detached copy of the first row, then reloads read time
                    // and baby info; no rows means logged out. initUserView runs in both cases so
                    // the widgets match user.
                    if (results != null && results.size() > 0) {
                        user = results.getRealm().copyFromRealm(results).get(0);
                        mPresenter.loadReadTime();
                        mPresenter.loadBabyInfo();
                    } else {
                        user = null;
                    }
                    initUserView();
                });
    }

    private void initEyeProtect() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Watches this device's config rows so a choice saved from the picker updates the label.
        disposable = DatabaseHelper.DBInstance()
                .where(EyeProtectConfig.class)
                .equalTo("deviceId", AndroidUtil.getDeviceId(getContext()))
                .findAll()
                .asFlowable()
                .as(bindAutoDispose())
                .subscribe(
                        result -> {
                            // A closed config leaves the label untouched; an open one shows
                            // minutes, e.g. 1,800,000 / 60000 = 30分钟.
                            if (result.size() > 0) {
                                EyeProtectConfig eyeProtect = result.get(0);
                                if (!eyeProtect.isClose()) {
                                    p_eye_Text.setText(eyeProtect.getTotalTime() / 60000 + "分钟");
                                }
                            } else {
                                // With no config rows the subscription is ended and the label
                                // reads 关闭; a config saved later is picked up when onResume
                                // subscribes again.
                                if (disposable != null && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }

                                p_eye_Text.setText("关闭");
                            }
                        },
                        LogAction::print
                );
    }

    private void initUserView() {
        // Logged in: the tips bar is hidden when the remind text is empty, and the user id is
        // registered as a push alias of type userId, with the result only logged.
        if (user != null) {
            if (TextUtils.isEmpty(user.getRemind())) {
                tipsLayout.setVisibility(View.GONE);
            }
            tips.setText(user.getRemind());
            MineImageLoader.loadNormal(getContext(), user.getUser_header(), userHeader);
            nickName.setText(user.getNickName());
            MineImageLoader.loadNormal(getContext(), user.isVip()
                    ? R.mipmap.vip_light
                    : R.mipmap.vip_grey, vipIcon);
            buyVip.setVisibility(user.isVip() ? View.GONE : View.VISIBLE);
            PushAgent.getInstance(getContext()).addAlias(user.getUserId(), "userId", ((success, message) -> {
                Log.e("UserCenter", "add Alias : " + success + "     : " + message);
            }));
        } else {
            // Logged out: avatar, name, VIP icon and text are reset, the buy banner is shown, and
            // the statistics are zeroed through onLoadReadTime.
            userHeader.setImageResource(R.mipmap.vip_default_avatar);
            nickName.setText(R.string.login_now);
            MineImageLoader.loadNormal(getContext(), R.mipmap.vip_grey, vipIcon);
            buyVip.setVisibility(View.VISIBLE);
            vipText.setText("未开通");
            BabyReadInfoVO vo = new BabyReadInfoVO();
            vo.setAllTime(0);
            vo.setBookCount(0);
            vo.setTodayTime(0);
            onLoadReadTime(vo);
        }

    }

    @Override
    public void onLoadReadTime(BabyReadInfoVO readInfoVO) {
        // A null result changes nothing; each text view is looked up from the root view on every
        // call.
        if (readInfoVO == null) return;
        long allTime = readInfoVO.getAllTime();
        int bookCount = readInfoVO.getBookCount();
        int todayTime = readInfoVO.getTodayTime();
        TextView user_center_allTime = view.findViewById(R.id.user_center_allTime);
        user_center_allTime.setText(String.valueOf(allTime));
        TextView user_center_read_count = view.findViewById(R.id.user_center_read_count);
        user_center_read_count.setText(String.valueOf(bookCount));
        TextView user_center_todayTime = view.findViewById(R.id.user_center_todayTime);
        user_center_todayTime.setText(String.valueOf(todayTime));
    }

    @Override
    public void onLoadVipInfo(VipInfoVO vipVO) {
        if (vipVO != null) {
            // Shows the end time up to its first space followed by 到期; no VIP info shows 未开通.
            vipText.setText(vipVO.getVipEndTime().substring(0, vipVO.getVipEndTime().indexOf(" ")) + "到期");
        } else {
            vipText.setText("未开通");
        }
    }

    @Override
    public void onLoadBabyInfo(BabyVO babyVO) {
        if (babyVO == null) return;
        // Only a non-empty nickname or avatar overrides what initUserView set from the account.
        if (babyVO.getNickName() != null && !babyVO.getNickName().isEmpty()) {
            nickName.setText(babyVO.getNickName());
        }
        if (babyVO.getAvatar() != null && !babyVO.getAvatar().isEmpty()) {
            MineImageLoader.loadNormal(getContext(), babyVO.getAvatar(), userHeader);
        }
    }

    @Override
    public void setPresenter(IUserCenter presenter) {
        // A null argument builds the default presenter bound to this fragment.
        mPresenter = presenter != null ? presenter : new UserCenterPresenter(this);
    }


    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // The scope ends at ON_DESTROY, so subscriptions made here and in the presenter are
        // disposed when the fragment is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes read time when a user is already loaded; the user subscription set up next
        // also requests it when it emits a logged-in row.
        if (user != null)
            mPresenter.loadReadTime();
        subscribeUserInfo();
        mPresenter.loadMineItems();

        // The tips bar shows only for a logged-in user who has not closed it.
        if (AndroidUtil.isLogin()) {
            boolean isClick = PreUtils.getBool("isUserDetailTipsClick", false);
            if (!isClick) {
                tipsLayout.setVisibility(View.VISIBLE);
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
