/*
 * Withdrawal records (提现记录): each has the record id, the amount, the time and a status, 0
 * under review, 1 paid out and 2 rejected (for example a wrong Alipay account).
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class TXJL {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String money;
        private String time;
        private int status;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }
}
