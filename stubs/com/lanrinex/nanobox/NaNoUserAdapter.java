/* Stand-in for the aggregator framework's user interface that a channel plug-in implements. */
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;

public abstract class NaNoUserAdapter {
    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void submitExtraData(UserExtraData userExtraData);
}
