/* Small stand-in for the QQ sign-in SDK: result listener of a sign-in. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
