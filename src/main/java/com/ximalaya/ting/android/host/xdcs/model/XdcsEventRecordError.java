/*
 * Wrapper that carries a list of XdcsEventErrorInfo entries.
 */
package com.ximalaya.ting.android.host.xdcs.model;

import com.ximalaya.ting.android.host.xdcs.XdcsEventErrorInfo;

import java.util.List;

public class XdcsEventRecordError {
    public List<XdcsEventErrorInfo> events;
}
