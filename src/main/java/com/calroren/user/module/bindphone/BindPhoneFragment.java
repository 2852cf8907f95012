/*
 * Screen for binding or changing the user's phone number with an SMS code. Input watchers keep two
 * flags in step with the fields. sendAble allows requesting a code once the number has 11
 * characters, and sendCodeSuccess, together with a 4-character code, enables the bind button.
 * Clicks go to the presenter, which reports back through onSendSuccess, onSendFailed, onSuccess
 * and onFailed. The send callbacks start a one-second countdown that blocks resending, and the
 * bind results are broadcast on RxBus to UserActivity.
 */
package com.calroren.user.module.bindphone;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.user.R;
import com.calroren.user.UserActivity;
import com.calroren.user.utils.UserActionType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BindPhoneFragment extends Fragment implements IBindPhone.View<IBindPhone> {

    private View backBtn;
    private EditText phone;
    private EditText code;
    private TextView title;
    private Button loginBtn;
    private TextView sendCode;
    private IBindPhone presenter;
    /**
     * Seconds left before a new code may be requested; 0 means no countdown runs.
     */
    private int wait;
    private final int WAIT_TIME = 60;
    /**
     * Single-thread scheduler for the countdown, recreated whenever a previous countdown has shut
     * it down.
     */
    private ScheduledThreadPoolExecutor executor;
    private boolean sendAble = false;
    private boolean sendCodeSuccess = false;

    public static BindPhoneFragment newInstance(){
        return new BindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone,container,false);
        ScreenAdapterTools.getInstance().loadView(view);
        initView(view);
        setPresenter(null);
        return view;
    }

    private void initView(View view) {
        backBtn = view.findViewById(R.id.user_bind_phone_back_btn);
        title = view.findViewById(R.id.user_bind_phone_title);
        phone = view.findViewById(R.id.user_bind_phone_input);
        code = view.findViewById(R.id.user_bind_code_input);
        sendCode = view.findViewById(R.id.user_bind_code_send);
        loginBtn = view.findViewById(R.id.user_bind_login_btn);

        loginBtn.setEnabled(false);

        // An existing number fills the field and sets sendAble directly, because the watcher below
        // is added afterwards and does not see this text.
        String mobile = DatabaseHelper.getCurrentUser().getPhone();
        if (TextUtils.isEmpty(mobile)){

            title.setText("绑定手机号");
        }else {
            title.setText("更换手机号");
            phone.setText(mobile);
            sendAble = mobile.length() == 11;
        }

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length other than 11 also calls changeLoginBtn with a one-character string,
                // which always disables the bind button.
                if (s != null && s.toString().length() == 11){
                    sendAble = true;
                    code.setEnabled(true);
                }else {
                    sendAble = false;
                    code.setEnabled(false);
                    changeLoginBtn("0");
                }
            }
        });

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact 4-character code is passed through; anything else disables the
                // button.
                if (s != null && s.toString().length() == 4){
                    changeLoginBtn(s.toString());
                }else {
                    changeLoginBtn("0");
                }
            }
        });

        RxView.clicks(backBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(obj -> ARouter.getInstance().build("/setting/index")
                        .withInt("position", 2)
                        .navigation());

        RxView.clicks(sendCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(obj -> {
                    // Both checks are needed: the phone watcher can set sendAble back to true
                    // mid-countdown, but wait stays above 0 until the timer ends.
                    if (wait <= 0 && sendAble){
                        presenter.sendSMS(phone.getText().toString());
                    }
                });

        RxView.clicks(loginBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(obj ->{

                    // No validation here; the button is enabled only when changeLoginBtn allows
                    // it.
                    presenter.bind(phone.getText().toString(),code.getText().toString());
        });
    }

    @Override
    public void onSuccess() {
        Log.e("BIND","success");
        // Results go to UserActivity over RxBus, keyed by its simple class name, rather than being
        // handled here.
        RxBus.getInstance().post(UserActivity.class.getSimpleName(), UserActionType.BIND_SUCCESS);
    }

    @Override
    public void onFailed() {
        Log.e("BIND","failed");
        RxBus.getInstance().post(UserActivity.class.getSimpleName(), UserActionType.BIND_FAILED);
    }

    @Override
    public void onSendFailed(String msg) {
        Toast.makeText(getContext(),msg,Toast.LENGTH_LONG).show();
        sendCodeSuccess = false;
        // A failed send still imposes a shorter countdown of 60/4 = 15 seconds, and clearing
        // sendCodeSuccess means later code edits cannot enable the bind button.
        wait = WAIT_TIME/4;
        startTimer();
    }

    private void  startTimer(){
        if (executor == null || executor.isShutdown()){
            executor = new ScheduledThreadPoolExecutor(1);
        }
        sendAble = false;
        // Each tick is posted to the UI thread through the code field because it touches views.
        // With wait = 60 the first tick runs at once and shows 59, the sixtieth shows 0, and the
        // sixty-first shuts the executor down and restores the send label.
        executor.scheduleAtFixedRate(() -> code.post(() -> {
            if (wait == 0) {
                executor.shutdown();
                sendAble = true;
                sendCode.setText(R.string.login_get_sms_code);
                sendCode.setTextColor(0xfffc766a);
            } else {
                wait--;
                sendCode.setTextColor(0xffcccccc);
                sendCode.setText(String.format(getString(R.string.login_sms_wait), wait));
            }
        }), 0, 1, TimeUnit.SECONDS);
    }

    public void changeLoginBtn(String code){
        // With a 4-character code but no successful send, the button is left as it is rather than
        // changed.
        if (code == null || code.length() != 4){
            loginBtn.setEnabled(false);
        }else if (sendCodeSuccess){
            loginBtn.setEnabled(true);
        }
    }

    @Override
    public void onSendSuccess() {
        // Re-enables the code field, which the phone watcher disables whenever the number is not
        // 11 characters.
        code.setEnabled(true);
        sendCodeSuccess = true;
        wait = WAIT_TIME;
        startTimer();
    }

    @Override
    public void onDestroyView() {
        if (executor != null) {
            // shutdownNow stops pending ticks so they stop posting to this view; resetting wait
            // lets a recreated view send at once.
            executor.shutdownNow();
        }
        wait = 0;
        super.onDestroyView();
    }

    @Override
    public void setPresenter(IBindPhone presenter) {
        // A null argument, as passed from onCreateView, installs the default BindPresenter bound
        // to this fragment.
        this.presenter = presenter == null?new BindPresenter(this) : presenter;
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Subscriptions made with this converter, including the presenter's network calls, are
        // disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
