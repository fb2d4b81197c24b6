/*
 * Which sign-in buttons the login dialog offers, as the server's login-button answer gives them:
 * each flag is 1 to show the button and 0 to hide it.
 */
package com.telrotia.hssdk.entity;

public class LoginIcon {
    private Btns btns;

    public Btns getBtns() {
        return btns;
    }

    public static class Btns {
        private int wx;
        private int qq;
        private int mobile;
        private int any;

        public int getWx() {
            return wx;
        }

        public int getQq() {
            return qq;
        }

        public int getMobile() {
            return mobile;
        }

        public int getAny() {
            return any;
        }
    }
}
