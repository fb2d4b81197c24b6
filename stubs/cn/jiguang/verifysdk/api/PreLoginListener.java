/* Small stand-in for the one-click phone login SDK: pre-login result listener. */
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
