/*
 * QQ's "me" answer, read for the unionid that identifies the user across apps.
 */
package com.telrotia.hssdk.entity;

public class UnionId {
    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
