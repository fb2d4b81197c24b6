/*
 * Order check answer: pay_status is "1" once the order is paid, and money is the order amount in
 * yuan as a decimal string.
 */
package com.telrotia.hssdk.entity;

public class OrderInfo {
    private String pay_status;
    private String money;

    public String getPay_status() {
        return pay_status;
    }

    public String getMoney() {
        return money;
    }
}
