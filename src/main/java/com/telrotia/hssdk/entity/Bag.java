/*
 * The user's activity tickets (bag page "活动券"): each has an id, a name, a description
 * (content) and the time it was got.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class Bag {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String content;
        private String time;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
