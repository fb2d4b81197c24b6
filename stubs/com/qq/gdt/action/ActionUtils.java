/* Small stand-in for the ad conversion tracking SDK: register/login events are not recorded. */
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
    }

    public static void onLogin(String method, boolean isSuccess) {
    }
}
