/*
 * Shows the logged-in user's masked phone number and whether QQ and WeChat are bound, read live
 * from the local Realm user table. Tapping an unbound account starts that platform's login; its
 * success callback builds a UserLoginDTO and asks the presenter to bind it. Tapping a bound
 * account asks for confirmation and then releases it. The presenter refreshes the account after a
 * success, and the Realm subscription redraws the page from the updated row. QQ login results
 * reach this fragment through the host activity's onActivityResult.
 */
package com.calroren.setting.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.calroren.commview.dialog.CommDialog;
import com.calroren.core.bean.request.UserLoginDTO;
import com.calroren.core.constant.LoginTypeEnum;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.view.CircleImageView1;
import com.calroren.setting.R;
import com.calroren.user.bean.response.QQLoginResult;
import com.calroren.user.bean.response.QQUserInfo;
import com.calroren.user.utils.QQLoginUtils;
import com.calroren.user.utils.WXLoginUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * The fragment is the presenter's view and also the listener for both third-party logins.
 */
public class AccountFragment extends Fragment implements IAccount.View<IAccount>, QQLoginUtils.QQLoginListener, WXLoginUtils.WXLoginListener {


    private TextView phone;
    private TextView qq;
    private TextView wx;

    private CircleImageView1 qqHeader;
    private TextView bindQQ;

    private CircleImageView1 wxHeader;
    private TextView bindWX;

    /**
     * Created in onCreateView through setPresenter(null) and used by the click handlers and login
     * callbacks.
     */
    private IAccount mPresenter;

    /**
     * Listener returned by the last QQ login start, kept so onActivityResult can hand the QQ
     * result back to it.
     */
    private IUiListener loginListener;

    /**
     * Mirror the last user row read from Realm and decide whether a tap binds or releases.
     */
    private boolean isBindQQ;
    private boolean isBindWX;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are found first, then the presenter is created, then the Realm subscription
        // starts, because its callback writes into those views.
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        initView(view);
        setPresenter(null);
        initData();
        return view;
    }

    private void initData() {
        subscribeUserInfo();
    }

    private void initView(View view) {

        phone = view.findViewById(R.id.setting_phone);
        // throttleFirst keeps only the first tap in each second, so a double tap opens the user
        // module once, at position 3.
        RxView.clicks(phone).throttleFirst(1, TimeUnit.SECONDS).as(bindViewAutoDispose()).subscribe((o) ->
                ARouter.getInstance().build("/user/index").withInt("position", 3).navigation()
        );
        qq = view.findViewById(R.id.setting_qq);
        wx = view.findViewById(R.id.setting_wechat);

        qqHeader = view.findViewById(R.id.setting_qq_header);
        bindQQ = view.findViewById(R.id.setting_qq_bind);
        wxHeader = view.findViewById(R.id.setting_wechat_header);
        bindWX = view.findViewById(R.id.setting_wechat_bind);

        // A bound QQ account is released with type 2 after the user confirms; otherwise a QQ login
        // starts and its listener is stored for the activity result.
        RxView.clicks(qq).throttleFirst(1, TimeUnit.SECONDS).as(bindViewAutoDispose()).subscribe((o) -> {
            if (isBindQQ) {
                CommDialog.showDialog(getActivity(), "", "是否解除QQ绑定？", (isOK) -> {
                    if (isOK)
                        mPresenter.release(2);
                });
            } else
                loginListener = QQLoginUtils.getInstance().LoginQQ(getActivity(), getContext(), this);
        });
        // Same flow for WeChat, released with type 1; the WeChat login reports back through
        // onLoginSuccess(String).
        RxView.clicks(wx).throttleFirst(1, TimeUnit.SECONDS).as(bindViewAutoDispose()).subscribe((o) -> {
            if (isBindWX) {
                CommDialog.showDialog(getActivity(), "", "是否解除微信绑定？", (isOK) -> {
                    if (isOK)
                        mPresenter.release(1);
                });
            } else
                WXLoginUtils.getInstance().LoginWX(getContext(), this);
        });
    }

    /**
     * Queries users with isLogin set. Realm's flowable emits again whenever the results change, so
     * a refresh saved after a bind or release redraws this page on the main thread until the view
     * is destroyed.
     */
    private void subscribeUserInfo() {
        DatabaseHelper
                .DBInstance()
                .where(UserInfo.class)
                .equalTo("isLogin", true)
                .findAll()
                .asFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindViewAutoDispose())
                .subscribe(userInfos -> {
                    // No logged-in user means there is nothing to manage, so the host activity
                    // closes.
                    if (userInfos != null && userInfos.size() > 0) {
                        // Copies the first row out of Realm so it can be read outside the live
                        // result set.
                        UserInfo userInfo = userInfos.getRealm().copyFromRealm(userInfos.get(0));
                        if (!TextUtils.isEmpty(userInfo.getPhone())) {
                            // Masks the middle four of the first eleven-digit run, for example
                            // 13812345678 becomes 138****5678; a number without eleven consecutive
                            // digits is shown unchanged.
                            String p = userInfo.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                            phone.setText(p);
                        }
                        // When bound, the bind label gives way to the account avatar; when
                        // unbound, the label returns and the avatar is hidden.
                        if (userInfo.isBindQQ()) {
                            isBindQQ = true;
                            bindQQ.setVisibility(View.GONE);
                            qqHeader.setVisibility(View.VISIBLE);
                            MineImageLoader.loadNormal(getContext(), userInfo.getAvatarQQ(), qqHeader);
                        } else {
                            isBindQQ = false;
                            bindQQ.setVisibility(View.VISIBLE);
                            qqHeader.setVisibility(View.GONE);
                        }
                        if (userInfo.isBindWeixin()) {
                            isBindWX = true;
                            bindWX.setVisibility(View.GONE);
                            wxHeader.setVisibility(View.VISIBLE);
                            MineImageLoader.loadNormal(getContext(), userInfo.getAvatarWeixin(), wxHeader);
                        } else {
                            isBindWX = false;
                            bindWX.setVisibility(View.VISIBLE);
                            wxHeader.setVisibility(View.GONE);
                        }
                    } else
                        getActivity().finish();
                });
    }

    @Override
    public void onLoadAccount() {

    }

    @Override
    public void setPresenter(IAccount presenter) {
        // Passing null builds the default presenter around this fragment.
        mPresenter = presenter == null ? new IAccountPresenter(this) : presenter;
    }
    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Presenter requests end when the fragment is destroyed, not when only its view is.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    private <X> AutoDisposeConverter<X> bindViewAutoDispose() {
        // Ends with the current fragment view, so a recreated view does not keep old subscriptions.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onBindFailed() {
        Toast.makeText(getContext(), "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginQQFailed() {
        Toast.makeText(getContext(), "QQ登陆失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Request codes 11101 and 10102 go to the Tencent SDK with the stored listener; the rest go to
     * the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login / app bar request codes
        if (requestCode == 11101 || requestCode == 10102)
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginSuccess(String code) {
        // WeChat login yields only a code, which is sent with the WeChat type for the server to
        // bind.
        UserLoginDTO userLoginDTO = new UserLoginDTO();
        userLoginDTO.setCode(code);
        userLoginDTO.setType(LoginTypeEnum.WECHAT.getType());
        mPresenter.bindWX(userLoginDTO);
    }

    @Override
    public void onLoginSuccess(QQUserInfo userInfo, QQLoginResult qqLoginResult) {
        // QQ login yields profile data, which is copied into the bind request with the QQ open id.
        UserLoginDTO userLoginDTO = new UserLoginDTO();
        userLoginDTO.setType(LoginTypeEnum.QQ.getType());
        userLoginDTO.setNickName(userInfo.getNickname());
        userLoginDTO.setOpenId(qqLoginResult.getOpenid());
        userLoginDTO.setCity(userInfo.getCity());
        userLoginDTO.setCountry(userInfo.getCountry());
        userLoginDTO.setProvince(userInfo.getProvince());
        // A gender of "男" maps to 1.0 and any other value to 2.0.
        userLoginDTO.setSex(userInfo.getGender().equalsIgnoreCase("男") ? 1.0 : 2.0);
        userLoginDTO.setAvatar(userInfo.getFigureurl_qq_2());
        mPresenter.bindQQ(userLoginDTO);
    }

    @Override
    public void onLoginWXFailed() {
        Toast.makeText(getContext(), "微信登陆失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCanceled() {
        Toast.makeText(getContext(), "绑定取消", Toast.LENGTH_SHORT).show();
    }
}
