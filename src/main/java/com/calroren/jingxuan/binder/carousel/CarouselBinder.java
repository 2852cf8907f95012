/*
 * Binds carousel banner items to an image view and turns a throttled tap into navigation through
 * ARouter. Only items of type 1 navigate: button items open a more page or a bare web page, and
 * the rest open a web page, optionally after making sure a user is logged in so a token can be
 * appended to the URL. The login wait is kept in two fields shared by every item this binder
 * draws, and each new attempt disposes and unregisters the previous one before starting.
 */
package com.calroren.jingxuan.binder.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.utils.ImageLoader;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.bean.Carouse.CarouseItemBean;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CarouselBinder extends ItemViewBinder<CarouseItemBean, CarouselBinder.ViewHolder> {
    /**
     * Subscription to the logged-in user query of the current login-gated tap; disposed when a new
     * tap starts or once a user is found.
     */
    private Disposable disposable;
    /**
     * Stream registered on the LOGIN_RESULT bus key while the login page is open; held so it can
     * be unregistered later.
     */
    private Observable<Boolean> loginResultObservable;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.jx_banner_item_image_new, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CarouseItemBean item) {
        Context context = holder.imageView.getContext();
        // Taps are throttled to one per second so a double tap does not navigate twice. The
        // returned Disposable is not kept, hence the CheckResult suppression.
        if (item.getCover() != null) {
            ImageLoader.loadNormal(context, item.getCover(), holder.imageView);
            RxView.clicks(holder.imageView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(v -> goDetail(item));
        } else {
            // A recycled holder may still show an earlier banner and its click listener, so both
            // are cleared when the item has no cover.
            holder.imageView.setImageDrawable(null);
            holder.imageView.setOnClickListener(null);
        }
    }

    @SuppressLint("CheckResult")
    private void goDetail(CarouseItemBean item) {
        //type 1 网页
        if (1 == item.getType()) {
            // Button items pass the title, button name and link to the more page with position 4,
            // and userId is an empty string when the stored user is not logged in.
            if (item.getIsButton()) {
                //开启更多页
                UserInfo currentUser = DatabaseHelper.getCurrentUser();
                String url = item.getValue();
                // A URL carrying isHiddenNav=1 goes to the plain web page route with only the url,
                // skipping the title and button extras.
                if (url.contains("isHiddenNav=1")) {
                    ARouter.getInstance()
                            .build("/book/web_page")
                            .withString("url", url)
                            .navigation();
                }else{
                    ARouter.getInstance()
                            .build("/more_activity/index")
                            .withInt("position", 4)
                            .withString("title", item.getTitle())
                            .withString("rightTitle", item.getButtonName())
                            .withString("rightUrl", item.getButtonLink())
                            .withString("url", item.getValue())
                            .withString("userId",currentUser.isLogin()?currentUser.getUserId():"")
                            .navigation();
                }
            } else {
                if (item.isNeedLogin()) {
                    // Clearing the previous wait first keeps an earlier tap's query from opening
                    // its own page when a login finally arrives.
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    if (loginResultObservable != null) {
                        RxBus.getInstance().unregister("LOGIN_RESULT", loginResultObservable);
                        loginResultObservable = null;
                    }
                    // Queries UserInfo rows flagged isLogin; takeUntil completes the stream after
                    // the first emission that contains a user, so later database changes do not
                    // open the page again. An empty emission means nobody is logged in yet.
                    disposable = DatabaseHelper.DBInstance()
                            .where(UserInfo.class)
                            .equalTo("isLogin", true)
                            .findAll()
                            .asFlowable()
                            .takeUntil(userInfos -> userInfos != null && userInfos.size() > 0)
                            .subscribe(userInfos -> {
                                if (userInfos != null && userInfos.size() > 0) {
                                    // The first logged-in user's token is appended to the URL,
                                    // then the wait state is torn down so nothing else reacts to
                                    // this tap.
                                    openWebView(item, userInfos.get(0).getToken());
                                    if (disposable != null) {
                                        disposable.dispose();
                                    }
                                    if (loginResultObservable != null) {
                                        RxBus.getInstance().unregister("LOGIN_RESULT", loginResultObservable);
                                        loginResultObservable = null;
                                    }
                                } else {
                                    // Listens for the login page's result; a false value means the
                                    // login was not completed, so the user query is disposed and
                                    // the bus stream unregistered, ending the wait.
                                    loginResultObservable = RxBus.getInstance().register("LOGIN_RESULT");
                                    loginResultObservable.subscribe(aBoolean -> {
                                        if (!aBoolean) {
                                            disposable.dispose();
                                            RxBus.getInstance().unregister("LOGIN_RESULT", loginResultObservable);
                                        }
                                    });
                                    //未登录，跳转登录页
                                    ARouter.getInstance()
                                            .build("/user/index")
                                            .withInt("position", 1)
                                            .navigation();
                                }
                            }, LogAction::print);
                } else {
                    // Pages that need no login open without a token.
                    openWebView(item, null);
                }
            }
        }
    }

    private void openWebView(CarouseItemBean item, String token) {
        String url;
        // The token joins as a new query parameter: page becomes page?token=T, while page?c=1
        // becomes page?c=1&token=T.
        if (token != null) {
            if (item.getValue().contains("?")) {
                url = item.getValue() + "&token=" + token;
            } else {
                url = item.getValue() + "?token=" + token;
            }
        } else {
            url = item.getValue();
        }
        // The isHiddenNav check runs on the final URL, so the token is kept; other pages open the
        // more page with position 2 and the item title.
        if(url.contains("isHiddenNav=1")){
            ARouter.getInstance()
                    .build("/book/web_page")
                    .withString("url", url)
                    .navigation();
        }else{
            ARouter.getInstance()
                    .build("/more_activity/index")
                    .withInt("position", 2)
                    .withString("title", item.getTitle())
                    .withString("url", url)
                    .navigation();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
