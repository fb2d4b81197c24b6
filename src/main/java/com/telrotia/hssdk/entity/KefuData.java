/*
 * Online service configuration: the user id and extra user data (list, passed on as JSON) for the
 * service SDK, and the FAQ group (tid), ordinary group and VIP group ids, each a numeric string.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class KefuData {
    private String uid;
    private List<Object> list;
    private String tid;
    private String ordinary_id;
    private String newVipId;

    public String getUid() {
        return uid;
    }

    public List<Object> getList() {
        return list;
    }

    public String getTid() {
        return tid;
    }

    public String getOrdinary_id() {
        return ordinary_id;
    }

    public String getNewVipId() {
        return newVipId;
    }
}
