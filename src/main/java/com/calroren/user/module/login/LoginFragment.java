/*
 * Login screen that collects a phone number and a four-digit SMS code, or starts WeChat or QQ
 * authorization, and hands each request to an ILogin presenter created in onCreateView. The
 * presenter answers through the View callbacks. These run a countdown on the get-code label, or on
 * success route back to a target screen, open the main or detail screen, or finish the host
 * activity. Click streams are throttled to one per second and disposed at ON_DESTROY, and
 * onDestroy publishes on the event bus, under LOGIN_RESULT, whether login succeeded. setSkip must
 * be called before the view is created, because initView reads it once to choose between the skip
 * and back buttons.
 */
package com.calroren.user.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.calroren.core.bean.request.ChannelLoginDTO;
import com.calroren.core.bean.request.UserLoginDTO;
import com.calroren.core.constant.LoginTypeEnum;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.PreUtils;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.user.R;
import com.calroren.user.UserActivity;
import com.calroren.user.bean.response.QQLoginResult;
import com.calroren.user.bean.response.QQUserInfo;
import com.calroren.user.utils.QQLoginUtils;
import com.calroren.user.utils.UserActionType;
import com.calroren.user.utils.WXLoginUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoginFragment extends Fragment implements ILogin.View<ILogin>,
        WXLoginUtils.WXLoginListener, QQLoginUtils.QQLoginListener {

    /**
     * Seconds the get-code label stays disabled after a code is sent; FAILED_TIME is the shorter
     * wait after a failed send.
     */
    private static final int WAIT_TIME = 60;
    private static final int FAILED_TIME = 15;
    private static final String TARGET = "target";
    private static final String LOGIN_NAME = "loginName";
    private static final String TARGET_POSITION = "target_position";

    private EditText phone_input;
    private EditText code_input;
    private TextView code_get_tv;
    private TextView protocol_tv;
    private Button login_btn;
    private ImageView back_btn;
    private ImageView wxlogin_btn;
    private ImageView qqlogin_btn;

    /**
     * Seconds left in the current countdown, shared by both countdown tasks, which only change it
     * inside code_get_tv.post and so on the UI thread.
     */
    private int wait = WAIT_TIME;

    /**
     * Set by loginQQ and passed to the Tencent SDK in onActivityResult, so QQ results are
     * forwarded with the listener from the last loginQQ call, or null if none was started.
     */
    private IUiListener loginListener;
    private Tencent mTencent;
    private ILogin mPresenter;
    private String loginName;
    private String target;
    private String data;
    private int target_position;

    /**
     * Single-thread scheduler for the get-code countdown; each new countdown replaces it with a
     * fresh instance.
     */
    private ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);

    private Gson gson = new Gson();
    /**
     * Reused across QQ callbacks: created on the first one, then overwritten field by field.
     */
    private UserLoginDTO qqLoginDTO;
    private UserLoginDTO wxLoginDTO;
    private ChannelLoginDTO channelLoginDTO;
    /**
     * Becomes true in onLoginSuccess and is published under LOGIN_RESULT in onDestroy.
     */
    private boolean isSuccess = false;

    /**
     * Decides in initView whether the skip button or the back button is shown, and in
     * onLoginSuccess where to go next.
     */
    boolean isSkip;

    public void setSkip(boolean skip) {
        isSkip = skip;
    }

    /**
     * Null or empty strings are left out of the bundle, so initData reads them back as null;
     * target_position is always stored, e.g. 0 when the caller passes 0.
     */
    public static LoginFragment newInstance(String loginName, String target, int target_position, String data) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        if (loginName != null && !loginName.isEmpty())
            bundle.putString(LOGIN_NAME, loginName);
        if (target != null && !target.isEmpty())
            bundle.putString(TARGET, target);
        if (data != null && !data.isEmpty())
            bundle.putString("data",data);
        bundle.putInt(TARGET_POSITION, target_position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Copies the creation arguments into fields; without arguments every field keeps its default,
     * null strings and position 0.
     */
    private void initData() {
        if (getArguments() != null) {
            loginName = getArguments().getString(LOGIN_NAME);
            target = getArguments().getString(TARGET);
            target_position = getArguments().getInt(TARGET_POSITION);
            data = getArguments().getString("data");
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_n, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        initView(view);
        // Passing null makes setPresenter build a LoginPresenter bound to this fragment; every
        // click handler depends on mPresenter being set here.
        setPresenter(null);
        return view;
    }

    private void initView(View view) {
        phone_input = view.findViewById(R.id.login_input_phone);
        phone_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Eleven or more characters counts as a full number; anything shorter passes "0",
                // whose length of 1 keeps the login button disabled, e.g. ten digits with a
                // four-digit code still leave it off.
                if (s.toString().length() >= 11) {
                    changeLoginBtn(code_input.getText().toString());
                } else {
                    changeLoginBtn("0");
                }

            }
        });
        code_input = view.findViewById(R.id.login_input_code);
        code_get_tv = view.findViewById(R.id.login_get_code);
        // Taps pass only while the label shows the get-code text, so no countdown is running, and
        // the number has exactly 11 characters; while the label shows the wait text, taps are
        // dropped.
        RxView.clicks(code_get_tv).throttleFirst(1, TimeUnit.SECONDS).filter(o -> {
            if (code_get_tv.getText().toString().equalsIgnoreCase(getString(R.string.login_get_sms_code))) {
                if (null != phone_input.getText() && phone_input.getText().length() == 11) {
                    return true;
                }
            }
            return false;
        }).as(bindAutoDispose()).subscribe(o -> sendSMS());

        protocol_tv = view.findViewById(R.id.login_agree_protocol);
        // Protocol links: type 1 opens the user agreement, type 2 the privacy page.
        RxView.clicks(protocol_tv).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(o -> openProtocol(1));

        RxView.clicks(view.findViewById(R.id.login_private_protocol)).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(o -> openProtocol(2));

        login_btn = view.findViewById(R.id.login_login_btn);
        RxView.clicks(login_btn).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(o -> login(LoginType.PHONELOGIN));

        back_btn = view.findViewById(R.id.login_back);
        TextView skipView = view.findViewById(R.id.skip);
        // isSkip is read only here at view creation, so changing it later does not swap the
        // visible buttons.
        if (isSkip) {
            skipView.setVisibility(View.VISIBLE);
            back_btn.setVisibility(View.GONE);
        } else {
            back_btn.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
        }

        skipView.setOnClickListener(v -> goMain());
        RxView.clicks(back_btn).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(o -> onLoginCancel());

        wxlogin_btn = view.findViewById(R.id.login_wx_btn);
        RxView.clicks(wxlogin_btn).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(o -> login(LoginType.WXLOGIN));

        qqlogin_btn = view.findViewById(R.id.login_qq_btn);
        RxView.clicks(qqlogin_btn).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose()).subscribe(o -> login(LoginType.QQLOGIN));

        // Prefills the number and puts the cursor after it; this fires the phone watcher, which
        // checks the still-empty code field.
        if (loginName != null && !loginName.isEmpty()) {
            phone_input.setText(loginName);
            phone_input.setSelection(loginName.length());
        }

        code_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the phone watcher, seen from the code field: the typed code only
                // counts once the number has 11 or more characters.
                changeLoginBtn(phone_input.getText().length() >= 11 ? editable.toString() : "0");
            }
        });
        // On Done, a four-character code with a full number enables the login button; returning
        // false lets the default Done handling run, while returning true consumes every other
        // editor action.
        code_input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (v.getText() != null && v.getText().toString().length() == 4 && phone_input.getText().length() >= 11) {
                    changeLoginBtn(v.getText().toString());
                }
                return false;
            }
            return true;
        });
        // Starts disabled with the plain background; the watchers enable it once both fields are
        // filled.
        login_btn.setEnabled(false);
        login_btn.setBackgroundResource(R.drawable.login_login_btn_bg);
    }

    /**
     * Enables the button only when code has exactly four characters, so callers pass a dummy like
     * "0" to force the disabled look; null also disables it.
     */
    public void changeLoginBtn(String code) {
        if (code != null && code.length() == 4) {
            login_btn.setEnabled(true);
            login_btn.setBackgroundResource(R.drawable.login_login_btn_enable_bg);
            login_btn.setTextColor(Color.WHITE);
        } else {
            login_btn.setEnabled(false);
            login_btn.setBackgroundResource(R.drawable.login_login_btn_bg);
            login_btn.setTextColor(Color.parseColor("#ff999999"));
        }
    }

    /**
     * With a target route, navigates there with the position and data and leaves the activity
     * running; otherwise finishes the host activity if one is still attached.
     */
    private void goBack() {
        if (target != null && !target.isEmpty())
            ARouter.getInstance().build(target)
                    .withInt("position", target_position)
                    .withString("data", data)
                    .navigation();
        else {
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    /**
     * Any type other than 2 falls back to the user agreement; both pages open through the same
     * route with position 2.
     */
    private void openProtocol(int type) {
        String url;
        String title;
        if (type == 2) {
            url = "http://site.example/private.html?version=1.2.8";
            title = "隐私政策";
        } else {
            url = "http://site.example/agree.html?version=1.2.8";
            title = "用户协议";
        }
        ARouter.getInstance().build("/more_activity/" + "index")
                .withInt("position", 2)
                .withString("title", title)
                .withString("url", url)
                .navigation();

    }

    /**
     * Reached only through the filtered get-code click, so the number has 11 characters here.
     */
    private void sendSMS() {

        mPresenter.sendSMS(phone_input.getText().toString());
        UmengHelper.event(UmengHelper.LOGIN_GETCODE);
    }

    private void login(LoginType type) {
        switch (type) {
            case QQLOGIN:
                loginQQ();
                UmengHelper.event(UmengHelper.LOGIN_QQ);
                break;
            case WXLOGIN:
                // WeChat results come back through onLoginSuccess(String), onLoginWXFailed and
                // onCanceled.
                WXLoginUtils.getInstance().LoginWX(getContext(), this);
                break;
            case CHANNELLOGIN:
                break;
            case PHONELOGIN:
                // The phone login is only sent with an 11-character number and a 4-character code,
                // but the click event is logged either way.
                if (null != phone_input.getText() && phone_input.getText().length() == 11 && code_input.getText() != null && code_input.getText().length() == 4) {
                    UserLoginDTO dto = new UserLoginDTO();
                    dto.setTel(phone_input.getText().toString());
                    dto.setCode(code_input.getText().toString());
                    mPresenter.login(LoginTypeEnum.PHONE,dto);
                }
                UmengHelper.event(UmengHelper.LOGIN_PHONE);
                break;
            case UNKNOWN:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes used by the Tencent SDK for QQ login
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // Forwards the result together with the listener obtained in loginQQ.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the listener the QQ helper returns so that onActivityResult can pass it to the Tencent
     * SDK.
     */
    private void loginQQ() {
        loginListener = QQLoginUtils.getInstance().LoginQQ(getActivity(), getContext(), this);
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Subscriptions made with this converter are disposed when the fragment reaches
        // ON_DESTROY; the presenter uses it too, so its network callbacks stop once the fragment
        // is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Looks the main activity up by name at runtime; if the class is absent, the stack trace is
     * printed and the screen stays open.
     */
    private void goMain() {
        try {
            Class activity = Class.forName("com.calroren.bookteller.app.Main2Activity");
            startActivity(new Intent(getActivity(), activity));
            getActivity().finish();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goBindPhone() {
        // Posts OPEN_BIND to the bus channel keyed by UserActivity's simple name; whatever listens
        // there opens phone binding.
        RxBus.getInstance().post(UserActivity.class.getSimpleName(), UserActionType.OPEN_BIND);
    }

    @Override
    public void onLoginSuccess() {
        Toast.makeText(getContext(), "登陆成功", Toast.LENGTH_LONG).show();
        // Set before any navigation so that onDestroy reports true.
        isSuccess = true;
        // Outside skip mode, returns to the caller; in skip mode, opens the detail route unless
        // the isEditUserDetail preference is set, in which case it goes to the main activity, and
        // the activity is finished in both cases.
        if (!isSkip) {
            goBack();

        } else {
            boolean isEditUserDetail = PreUtils.getBool("isEditUserDetail", false);
            if (!isEditUserDetail) {
                ARouter.getInstance().build("/book/baby/detail").navigation();
            } else {
                goMain();
            }
            getActivity().finish();
        }

    }

    @Override
    public void onLoginFailed() {
        // Every failed login, including a non-success server code and an empty logout lookup,
        // closes the host activity.
        Toast.makeText(getContext(), "登陆失败", Toast.LENGTH_LONG).show();
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onLogoutFailed() {

    }

    /**
     * 微信登录回调
     *
     * @param code 授权码
     */
    @Override
    public void onLoginSuccess(String code) {
        // A fresh DTO for each WeChat callback carries only the authorization code; the presenter
        // adds the type.
        wxLoginDTO = new UserLoginDTO();
        wxLoginDTO.setCode(code);
        mPresenter.login(LoginTypeEnum.WECHAT,wxLoginDTO);
    }

    @Override
    public void onLoginWXFailed() {
        Toast.makeText(getContext(), "登陆失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCanceled() {
        Toast.makeText(getContext(), "登陆取消", Toast.LENGTH_LONG).show();
    }

    /**
     * onLoginSuccess QQ登录回调
     *
     * @param userInfo QQ用户信息
     * @param result   登录结果
     */
    @Override
    public void onLoginSuccess(QQUserInfo userInfo, QQLoginResult result) {
        if (null == qqLoginDTO) {
            qqLoginDTO = new UserLoginDTO();
        }
        qqLoginDTO.setNickName(userInfo.getNickname());
        qqLoginDTO.setOpenId(result.getOpenid());
        qqLoginDTO.setCity(userInfo.getCity());
        qqLoginDTO.setCountry(userInfo.getCountry());
        qqLoginDTO.setProvince(userInfo.getProvince());
        // A gender text equal to "男" maps to 1; any other value maps to 2.
        qqLoginDTO.setSex((userInfo.getGender().equalsIgnoreCase("男")?1d:2d));
        qqLoginDTO.setAvatar(userInfo.getFigureurl_qq_2());
        mPresenter.login(LoginTypeEnum.QQ,qqLoginDTO);
    }

    @Override
    public void onLoginQQFailed() {
        Toast.makeText(getContext(), "登陆失败", Toast.LENGTH_LONG).show();
    }


    /**
     * Back button handler; finishes the host activity without going to any target route.
     */
    public void onLoginCancel() {
        if (getActivity()!=null)
        getActivity().finish();
    }


    @Override
    public void onSendSMSSuccess() {
        wait = WAIT_TIME;
        // Any running countdown is stopped, and a fresh executor is made because a shut-down one
        // rejects new tasks.
        executor.shutdownNow();
        executor = new ScheduledThreadPoolExecutor(1);

        // Disabling and greying the label works alongside the click filter, which also ignores
        // taps while the wait text is shown.
        code_get_tv.setEnabled(false);
        code_get_tv.setBackgroundResource(R.drawable.login_code_null_bg);

        // Each tick runs on the UI thread through post: the first tick, at delay 0, lowers 60 to
        // 59 and shows it, so 0 is shown after 60 ticks, and the 61st tick, at wait == 0, stops
        // the executor and restores the label about 60 seconds after the send.
        executor.scheduleAtFixedRate(() -> {
            code_get_tv.post(() -> {
                if (wait == 0) {
                    // By default a ScheduledThreadPoolExecutor cancels periodic tasks on shutdown,
                    // so this stops further ticks.
                    executor.shutdown();
                    code_get_tv.setEnabled(true);
                    code_get_tv.setBackgroundResource(R.drawable.login_code_bg);
                    code_get_tv.setText(R.string.login_get_sms_code);
                    return;
                }
                wait--;

                // The wait string is formatted with the seconds left, e.g. 59 after the first
                // tick.
                code_get_tv.setText(String.format(getString(R.string.login_sms_wait), wait));
            });
        }, 0, 1, TimeUnit.SECONDS);


    }


    @Override
    public void onSendSMSFailed(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        // Same countdown as onSendSMSSuccess but starting from 15, so a retry is allowed after
        // about 15 seconds.
        wait = FAILED_TIME;
        // As in onSendSMSSuccess, a running countdown is replaced rather than overlapped.
        executor.shutdownNow();
        executor = new ScheduledThreadPoolExecutor(1);
        code_get_tv.setEnabled(false);
        code_get_tv.setBackgroundResource(R.drawable.login_code_null_bg);
        executor.scheduleAtFixedRate(() -> {
            code_get_tv.post(() -> {
                if (wait == 0) {
                    executor.shutdown();
                    code_get_tv.setEnabled(true);
                    code_get_tv.setBackgroundResource(R.drawable.login_code_bg);
                    code_get_tv.setText(R.string.login_get_sms_code);
                    return;
                }
                wait--;
                code_get_tv.setText(String.format(getString(R.string.login_sms_wait), wait));
            });
        }, 0, 1, TimeUnit.SECONDS);

    }

    @Override
    public void setPresenter(ILogin presenter) {
        // Null means a default LoginPresenter is built that calls back into this fragment.
        if (presenter != null)
            this.mPresenter = presenter;
        else
            this.mPresenter = new LoginPresenter(this);
    }

    /**
     * Lets the host forward the phone-binding outcome to the presenter; mPresenter is only set in
     * onCreateView, so a call before that has no presenter to reach.
     */
    public void bindResult(boolean success) {
        mPresenter.bindResult(success);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        // Listeners on LOGIN_RESULT learn whether onLoginSuccess ran during this fragment's life;
        // the event is posted on every destruction.
        RxBus.getInstance().post("LOGIN_RESULT", isSuccess);
        Log.e("----", "login failed");
    }

}
