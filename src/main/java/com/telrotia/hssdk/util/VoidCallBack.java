/*
 * One-method callback with no arguments and no result, run on demand.
 */
package com.telrotia.hssdk.util;

public interface VoidCallBack {
    void excute();
}
