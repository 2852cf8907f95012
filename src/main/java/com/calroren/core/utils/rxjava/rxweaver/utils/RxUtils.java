/*
 * Builds the app-wide error handling for API response streams by passing four lambdas to
 * GlobalErrorTransformer. The first turns response codes into errors. The second maps raw errors
 * to app exceptions. The third picks a RetryConfig per exception. The fourth reacts to JSON
 * parsing errors.
 */
package com.calroren.core.utils.rxjava.rxweaver.utils;

import android.widget.Toast;

import com.calroren.core.bean.response.IAPIResponse;
import com.calroren.core.exceptions.ConnectFailedAlertDialogException;
import com.calroren.core.exceptions.MessageException;
import com.calroren.core.exceptions.TokenExpiredException;
import com.calroren.core.module.RxDialog;
import com.calroren.core.utils.UActivityManager;
import com.calroren.core.utils.rxjava.rxweaver.core.GlobalErrorTransformer;
import com.calroren.core.utils.rxjava.rxweaver.retry.RetryConfig;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.net.ConnectException;

import org.json.JSONException;

public class RxUtils {
    private static final String SESSION_INVAILD = "100003";

    public static <T extends IAPIResponse> GlobalErrorTransformer<T> handleGlobalError() {
        return new GlobalErrorTransformer<T>(response -> {
            if (response.getCode().equals(SESSION_INVAILD)) {
                return Observable.error(new TokenExpiredException());
            }
            // A code such as "500001" falls strictly between 500000 and 600000 and becomes a
            // MessageException, while exactly "500000" or "600000" passes through; Integer.valueOf
            // throws NumberFormatException on a code that is not a decimal integer.
            if ((500000 < Integer.valueOf(response.getCode())) && (600000 > Integer.valueOf(response.getCode()))) {
                return Observable.error(new MessageException(response.getMsg()));
            }
            return Observable.just(response);
        }, e -> {
            if (e instanceof ConnectException) {
                // Only ConnectException changes type here; the token and message exceptions raised
                // above come out as fresh instances of the same type.
                return Observable.error(new ConnectFailedAlertDialogException());
            } else if (e instanceof TokenExpiredException) {
                return Observable.error(new TokenExpiredException());
            } else if (e instanceof MessageException) {
                return Observable.error(new MessageException(e.getMessage()));
            }
            return Observable.error(e);
        }, e -> {
            // Connection and token errors get a RetryConfig whose supplier shows a dialog and
            // passes on its result. Message errors show a toast on the current activity. Any other
            // error gets a default RetryConfig.
            if (e instanceof ConnectFailedAlertDialogException) {
                return new RetryConfig(() -> RxDialog.showErrorDialog("网络异常").flatMap(Single::just));
            } else if (e instanceof TokenExpiredException) {
                return new RetryConfig(() -> RxDialog.showLoginErrorDialog("登陆状态异常").flatMap(Single::just));
            } else if (e instanceof MessageException) {
                return new RetryConfig(() -> Single.create(emitter -> Toast.makeText(UActivityManager.getInstance().getCurrentActivity(), e.getMessage(), Toast.LENGTH_SHORT).show()));
            } else {
                return new RetryConfig();
            }
        }, e -> {
            if (e instanceof JSONException) {
                Toast.makeText(UActivityManager.getInstance().getCurrentActivity(), "全局异常捕获-Json解析异常！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
