/*
 * A gift group of one game: its group id, game name, icon and the packs in it (list). Each pack
 * has an id, a card name, content, the stock left (actual_amount) of the total (cate), both as
 * number strings, and is_get (0 unclaimed, 1 claimed, 2 expired).
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class GitfData {
    private int gid;
    private String game;
    private String icon;
    private List<ListBean> list;

    public int getGid() {
        return gid;
    }

    public String getGame() {
        return game;
    }

    public String getIcon() {
        return icon;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String cardname;
        private String content;
        private String actual_amount;
        private String cate;
        private int is_get;

        public int getId() {
            return id;
        }

        public String getCardname() {
            return cardname;
        }

        public String getContent() {
            return content;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public String getCate() {
            return cate;
        }

        public int getIs_get() {
            return is_get;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }
    }
}
