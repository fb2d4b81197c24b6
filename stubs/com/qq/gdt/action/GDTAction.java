/* Small stand-in for the ad conversion tracking SDK: actions are not recorded. */
package com.qq.gdt.action;

import org.json.JSONObject;

public class GDTAction {

    public static void logAction(String actionType, JSONObject actionParam) {
    }
}
