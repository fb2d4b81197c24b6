/* Small stand-in for the customer-service chat SDK entry point. No chat service is reachable,
 * so user info and logout are no-ops and the service fragment is an empty one. */
package com.qiyukf.unicorn.api;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

public class Unicorn {

    public static void setUserInfo(YSFUserInfo userInfo) {
    }

    public static void logout() {
    }

    public static Fragment newServiceFragment(String title, ConsultSource source, ViewGroup rightArea) {
        return new Fragment();
    }
}
