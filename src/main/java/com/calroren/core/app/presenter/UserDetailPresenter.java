/*
 * Reads and edits a profile through IBabyApi. babyInfo loads the profile for renderBabyInfo.
 * update sends the edited fields and calls next when the reply is accepted. updateAvatar sends
 * only an avatar and passes the reply's data to the view's updateAvatar. All three run on the IO
 * scheduler, deliver on the main thread under the view's auto-dispose scope, and send errors to
 * LogAction.print.
 */
package com.calroren.core.app.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.api.IBabyApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.app.base.BasePresenter;
import com.calroren.core.app.contract.UserDetailContract;
import com.calroren.core.bean.request.AvatarDTO;
import com.calroren.core.bean.response.APIEmptyResponse;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserDetailPresenter extends BasePresenter<UserDetailContract.View> implements UserDetailContract.Presenter {

    public UserDetailPresenter(UserDetailContract.View view, AppCompatActivity activity) {
        super(view, activity);
    }

    @Override
    public void babyInfo() {
        RetrofitFactory.getRetrofit()
                .create(IBabyApi.class)
                .loadBabyInfo()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    // Only code "100000" reaches the view. Any other code is dropped without a
                    // message.
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        mView.renderBabyInfo(response.getData());
                    }
                }, LogAction::print);
    }

    /**
     * 更新昵称 、头像
     * update
     */
    @Override
    public void update(String avatar, String nickName, int sex, String birthday) {
        Map<String, Object> param = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so an empty avatar or nickname is left
        // out of the request rather than sent blank.
        if (!TextUtils.isEmpty(avatar)) {
            param.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(nickName)) {
            param.put("nickName", nickName);
        }
        // sex and birthday are always put in the map, and birthday is included even when it is
        // null.
        param.put("sex", sex);
        param.put("birthday", birthday);
        RetrofitFactory.getRetrofit()
                .create(IBabyApi.class)
                .update(param)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe((Consumer<APIEmptyResponse>) response -> {
                    if (response.getCode().equals("100000")) {
                        mView.next();
                    } else {
                        // A rejection is shown as a short toast on the activity rather than
                        // through the view, and next is not called.
                        Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, LogAction::print);
    }

    /**
     * 更新头像
     */
    @Override
    public void updateAvatar(String avatar) {
        AvatarDTO dto = new AvatarDTO();
        // The avatar goes in its own DTO body instead of the map that update uses.
        dto.setAvatar(avatar);
        RetrofitFactory.getRetrofit()
                .create(IBabyApi.class)
                .updateAvatar(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        // The view receives the response's data, not the avatar string that was
                        // passed in.
                        mView.updateAvatar(response.getData());
                    }
                }, LogAction::print);
    }
}
