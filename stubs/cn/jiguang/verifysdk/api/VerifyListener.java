/* Small stand-in for the one-click phone login SDK: login result listener (code, token or
 * message, operator). */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
