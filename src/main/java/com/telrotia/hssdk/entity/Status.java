/*
 * Answer of the VIP status request: status is 1 when the user may use the VIP service line.
 */
package com.telrotia.hssdk.entity;

public class Status {
    private int status;

    public int getStatus() {
        return status;
    }
}
