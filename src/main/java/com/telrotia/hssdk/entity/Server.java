/*
 * One customer-service entry of the float menu: a head picture and name to show, the kind of
 * service (1 online, 2 phone, 3 VIP) and its text (the phone number for type 2).
 */
package com.telrotia.hssdk.entity;

public class Server {
    private String headPic;
    private String name;
    private int type;
    private String text;

    public String getHeadPic() {
        return headPic;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
