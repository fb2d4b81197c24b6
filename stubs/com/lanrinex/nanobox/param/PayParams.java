/* Stand-in for the aggregator framework's payment order, filled by the game. */
package com.lanrinex.nanobox.param;

public class PayParams {
    private String channelPayParams;
    private String serverId;
    private int price;
    private String orderNo;
    private String productName;

    public PayParams(String channelPayParams, String serverId, int price, String orderNo, String productName) {
        this.channelPayParams = channelPayParams;
        this.serverId = serverId;
        this.price = price;
        this.orderNo = orderNo;
        this.productName = productName;
    }

    public String getChannelPayParams() {
        return channelPayParams;
    }

    public String getServerId() {
        return serverId;
    }

    /** In cents. */
    public int getPrice() {
        return price;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return productName;
    }
}
