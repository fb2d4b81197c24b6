/*
 * Wallet income and expense details (收支明细): each entry has a title, a time and a signed
 * amount string such as "+1.50".
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class SZMX {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String time;
        private String money;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getMoney() {
            return money;
        }
    }
}
