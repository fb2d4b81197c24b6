/* Small stand-in for the one-click phone login SDK: authorisation page event listener. */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String message);
}
