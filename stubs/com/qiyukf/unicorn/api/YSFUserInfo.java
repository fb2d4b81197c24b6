/* Small stand-in for the customer-service chat SDK: the visitor's id and profile data. */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
