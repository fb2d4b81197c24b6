/*
 * New-registration prize tip: a description and a table of cells (vlist), row by row, whose first
 * row is the header.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class RegActPrizeTip {
    private String desc;
    private List<List<String>> vlist;

    public String getDesc() {
        return desc;
    }

    public List<List<String>> getVlist() {
        return vlist;
    }
}
