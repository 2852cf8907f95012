/*
 * Hosts the login, shop and bind-phone fragments in one container and runs the purchase flow that
 * the static buyItem starts. Launch extras choose the first fragment. showFragment hides every
 * existing fragment and adds or shows the requested one, and records it in position so it survives
 * recreation. An RxBus channel keyed by this class's simple name lets other code switch between
 * the login and bind-phone screens. A purchase checks login, then shows the authentication dialog
 * and the pay-way dialog, creates the order on the server, pays through PayManager and finally
 * refreshes the locally saved account info.
 */
package com.calroren.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.calroren.core.BaseApplication;
import com.calroren.core.api.IOrder;
import com.calroren.core.api.IUser;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.OrderType;
import com.calroren.core.bean.request.OrderDTO;
import com.calroren.core.bean.response.order.Order;
import com.calroren.core.bean.response.user.ProductVO;
import com.calroren.core.constant.PayType;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.dao.UserInfoDao;
import com.calroren.core.module.base.BaseActivity;
import com.calroren.core.utils.UActivityManager;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.pay3rd.PayWayDialog;
import com.calroren.pay3rd.plugin.IPayListener;
import com.calroren.pay3rd.services.PayManager;
import com.calroren.user.module.bindphone.BindPhoneFragment;
import com.calroren.user.module.login.LoginFragment;
import com.calroren.user.module.shop.ShopFragment;
import com.calroren.user.utils.UserActionType;
import com.calroren.user.view.AuthenticationDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/user/index")
public class UserActivity extends BaseActivity {
    /**
     * Values for showFragment and position; showFragment hides every fragment and shows none for
     * any other value.
     */
    public static final int LOGIN_FRAGMENT = 1;
    public static final int SHOP_FRAGMENT = 2;
    public static final int BIND_FRAGMENT = 3;

    private LoginFragment loginFragment;
    private ShopFragment shopFragment;
    private BindPhoneFragment bindPhoneFragment;

    /**
     * Registered in onCreate and unregistered in onDestroy under the same key.
     */
    private Observable<UserActionType> userActionObservable;

    /**
     * Any value of 0 or less makes onCreate choose the fragment itself.
     */
    @Autowired
    int position = -1;
    @Autowired
    ProductVO buy_item;
    /**
     * target, target_position and data reach the login and shop fragments only when showFragment
     * first creates them.
     */
    @Autowired
    String target;
    @Autowired
    int target_position;
    @Autowired
    String data;
    /**
     * Applied to the login fragment each time it is shown, not only when it is created.
     */
    @Autowired
    boolean isSkip = false;

    /**
     * 购买商品，未登录时先跳转登录页
     */
    public static void buyItem(ProductVO target_position) {
        // Logged-in users go straight to authentication. Others reopen this activity on the login
        // fragment (position 1) with the shop fragment (2) as target_position, and the product is
        // attached as an object extra that the injector parses back into buy_item.
        if(DatabaseHelper.getCurrentUser().isLogin()) {
            showAuthentication(target_position);
        }else{
            ARouter.getInstance()
                    .build("/user/index")
                    .withInt("position", 1)
                    .withString("target", "/user/index")
                    .withInt("target_position", 2)
                    .withObject("buy_item",target_position)
                    .navigation();
        }
    }

    private static void showAuthentication(ProductVO item) {
        // Runs on whichever activity is current. Only a true result moves on to the pay-way
        // dialog, and closing the dialog does nothing.
        AuthenticationDialog.Authentication(UActivityManager.getInstance().getCurrentActivity(), new AuthenticationDialog.CheckListener() {
            @Override
            public void result(boolean success) {
                Log.e("AuthenticationDialog","result = " + success);
                if(success){
                    showPay(item);
                }
            }

            @Override
            public void close() {

            }
        });
    }

    private static void showPay(ProductVO target_position) {
        PayWayDialog.showPayDialog(UActivityManager.getInstance().getCurrentActivity(), target_position, new PayWayDialog.ClickListener() {
            @Override
            public void close() {

            }

            @SuppressLint("CheckResult")
            @Override
            public void pay(PayType type) {
                // ALIPAY and UNKNOWN both map to the ALIPAY order type's ordinal and WXPAY to its
                // own. Any other type skips setPayType.
                OrderDTO order = new OrderDTO();
                switch (type) {
                    case ALIPAY:
                    case UNKNOWN:
                        order.setPayType(OrderType.ALIPAY.ordinal());
                        break;
                    case WXPAY:
                        order.setPayType(OrderType.WXPAY.ordinal());
                        break;
                    default:
                        break;
                }
                // The order is created on the IO scheduler and handled on the main thread, so the
                // toasts and the PayManager call below run there. Request errors are only printed.
                order.setProductId(target_position.getId());
                //创建订单
                RetrofitFactory.getRetrofit().create(IOrder.class)
                        .create(order)
                        .compose(RxUtils.handleGlobalError())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(orderApiResponse -> {
                            // Only the exact string code "100000" continues to payment; any other
                            // code shows an order-creation failure toast.
                            if (orderApiResponse.getCode().equals("100000")) {
                                Order order1 = orderApiResponse.getData();
                                // The server's order takes the pay type chosen here before it is
                                // serialized, because PayManager receives only this JSON string.
                                order1.setPayType(order.getPayType());
                                final String orderInfo = new Gson().toJson(order1);
                                PayManager.getInstance().payWithOrder(UActivityManager.getInstance().getCurrentActivity(), orderInfo, new IPayListener() {
                                    @Override
                                    public void onSuccess(String tradeNo) {
                                        Log.e("PAY","pay success");
                                        Toast.makeText(BaseApplication.AppContext,"支付成功",Toast.LENGTH_SHORT).show();
                                        // Success and failure both post true on the ShopFragment
                                        // channel; only success also reloads account info.
                                        RxBus.getInstance().post(ShopFragment.class.getSimpleName(),true);
                                        loadAccountInfo();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        Log.e("PAY","pay failed");
                                        Toast.makeText(BaseApplication.AppContext,"购买失败",Toast.LENGTH_SHORT).show();
                                        RxBus.getInstance().post(ShopFragment.class.getSimpleName(),true);
                                    }
                                });
                            } else {
                                Log.e("PAY","pay create order error");
                                Toast.makeText(BaseApplication.AppContext,"创建订单失败",Toast.LENGTH_SHORT).show();
                            }
                        }, Throwable::printStackTrace);
            }

        });
    }

    @SuppressLint({"CheckResult", "AutoDispose"})
    public static void loadAccountInfo() {
        // Saves the fetched info through UserInfoDao only when the code equals "100000", ignoring
        // any other code. Errors go to LogAction.print. No Disposable is kept, so nothing here
        // cancels the request.
        RetrofitFactory.getRetrofit()
                .create(IUser.class)
                .getInfo()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (response.getCode().equalsIgnoreCase("100000")) {
                                UserInfoDao.saveUserInfo(response.getData().getObject(), true);
                            }
                        }, LogAction::print);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras.
        setIntent(intent);
        // Unlike the injector, missing extras default to LOGIN_FRAGMENT for both position and
        // target_position, and a missing target becomes null. data and isSkip keep their old
        // values.
        position = intent.getIntExtra("position", LOGIN_FRAGMENT);
        target_position = intent.getIntExtra("target_position", LOGIN_FRAGMENT);
        target = intent.getStringExtra("target");
        // Fragments that already exist are only shown, so a changed target or target_position
        // reaches only fragments created after this point.
        showFragment(position);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only position is saved; onCreate restores it when the intent gave none.
        outState.putInt("position", position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // A restored state falls back to the saved value or SHOP_FRAGMENT, and a fresh start uses
        // LOGIN_FRAGMENT. Example: no extra and no saved state turns -1 into 1, the login
        // fragment.
        if (position <= 0) {
            if (savedInstanceState != null) {
                position = savedInstanceState.getInt("position", SHOP_FRAGMENT);
            } else {
                position = LOGIN_FRAGMENT;
            }
        }
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragments. They are
            // found again by the class-name tags that showFragment uses, so showFragment shows
            // them instead of adding second copies.
            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            shopFragment = (ShopFragment) getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getName());
            bindPhoneFragment = (BindPhoneFragment) getSupportFragmentManager().findFragmentByTag(BindPhoneFragment.class.getName());
        }
        showFragment(position);
        // The subscription is bound through bindAutoDispose, and each event switches screens.
        userActionObservable = RxBus.getInstance().register(UserActivity.class.getSimpleName());
        userActionObservable.as(bindAutoDispose()).subscribe(userActionType -> {
            switch (userActionType) {
                // BACK and BIND_FAILED report failure to the login fragment, and BIND_SUCCESS
                // reports success. showFragment(LOGIN_FRAGMENT) runs first, so loginFragment
                // exists before bindResult is called on it.
                case BACK:
                case BIND_FAILED:
                    showFragment(LOGIN_FRAGMENT);
                    loginFragment.bindResult(false);
                    removeFragment(bindPhoneFragment);
                    break;
                case BIND_SUCCESS:
                    showFragment(LOGIN_FRAGMENT);
                    loginFragment.bindResult(true);
                    removeFragment(bindPhoneFragment);
                    break;
                case OPEN_BIND:
                    showFragment(BIND_FRAGMENT);
                    break;
                default:
            }
        });
    }

    private void removeFragment(BindPhoneFragment bindPhoneFragment) {
    }

    private void showFragment(int pos) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // position is set before the switch, so even an unknown pos is recorded and later saved.
        position = pos;

        // Hiding every existing fragment first leaves at most one visible after commit. A new
        // fragment is added and an existing one is shown.
        hideFragment(transaction);
        switch (pos) {
            case SHOP_FRAGMENT:
                if (shopFragment == null) {
                    // The shop fragment gets target, data and target_position only here at
                    // creation.
                    shopFragment = ShopFragment.newInstance(target, data, target_position);
                    transaction.add(R.id.login_container, shopFragment, ShopFragment.class.getName());
                    shopFragment.setUserVisibleHint(true);
                } else {
                    transaction.show(shopFragment);
                }
                break;
            case BIND_FRAGMENT:
                if (bindPhoneFragment == null) {
                    bindPhoneFragment = BindPhoneFragment.newInstance();
                    transaction.add(R.id.login_container, bindPhoneFragment, BindPhoneFragment.class.getName());
                    bindPhoneFragment.setUserVisibleHint(true);
                } else {
                    transaction.show(bindPhoneFragment);
                }
                break;
            case LOGIN_FRAGMENT:
                if (loginFragment == null) {
                    loginFragment = LoginFragment.newInstance("", target, target_position, data);
                    loginFragment.setSkip(isSkip);
                    transaction.add(R.id.login_container, loginFragment, LoginFragment.class.getName());
                    loginFragment.setUserVisibleHint(true);
                } else {
                    // isSkip is reapplied to the existing login fragment each time it is shown.
                    loginFragment.setSkip(isSkip);
                    transaction.show(loginFragment);
                }
                break;
            default:
                break;

        }
        // commit schedules the transaction and does not run it immediately.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (loginFragment != null) transaction.hide(loginFragment);
        if (shopFragment != null) transaction.hide(shopFragment);
        if (bindPhoneFragment != null) transaction.hide(bindPhoneFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, goes to the login fragment if it
        // exists, before the base class handles it.
        if (null != loginFragment) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key and observable that onCreate registered.
        RxBus.getInstance().unregister(UserActivity.class.getSimpleName(), userActionObservable);
        Log.e("userActivity", "onDestroy");
    }
}
