/*
 * Goods the user exchanged for points (bag page "积分商品"): each has an id, a name, the time of
 * the exchange and its card code, empty until the card is received.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class BagScore {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String time;
        private String card;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }
    }
}
