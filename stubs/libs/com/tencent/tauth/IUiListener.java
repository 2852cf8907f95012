// Stand-in for the QQ Connect SDK's result callback (vendor SDK, served by no registry).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
